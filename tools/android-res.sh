#!/bin/bash
# Run by exec-maven-plugin in generate-sources:  android-res.sh <project.build.directory>
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FRAMEWORK ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }

for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p "$out"
  for aar in "$T"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    [ -d "$d" ] && [ "$d" -nt "$aar" ] && continue
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
  done
done

RES=$T/aar-res; rm -rf "$RES"; mkdir -p "$RES"
S=(); PKGS=()
for d in "$T"/aars/main/*/; do
  d=${d%/}; n=$(basename "$d")
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$RES/$n"
  S+=(-S "$RES/$n")
done
# framework-res is API 29: drop library configs for API 30+ (-v30 .. -v39); ids used before their @+id
find "$RES" -mindepth 2 -maxdepth 2 -type d -regex '.*-v[3-9][0-9]' -exec rm -rf {} +
perl -pi -e 's#"\@id/#"\@+id/#g' $(find "$RES" -path '*/layout*/*.xml')
# aapt2-only syntax -> aapt v1:  <id name=x/>, <macro>, format= on android: attrs
perl -0pi -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
  s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g;
  s#(<attr name="android:[^"]+") format="[^"]*"#$1#g;
  s#\s*<attr name="android:lStar"\s*/>##g;
  s#<dimen name="([^"]+)">([^<]*%)</dimen>#<item name="$1" type="dimen">$2</item>#g' $(find "$RES" -path '*/values*/*.xml')
for lib in "$RES"/*/; do
  files=$(grep -rl '@macro/\|<macro ' "$lib" || true)
  [ -n "$files" ] || continue
  perl -0 -e 'my %m; for my $f (@ARGV) { local $/; open my $h, "<", $f; my $t = <$h>;
      $m{$1} = $2 while $t =~ m#<macro name="([^"]+)">([^<]*)</macro>#g; }
    for my $f (@ARGV) { local $/; open my $h, "<", $f; my $t = <$h>; close $h;
      $t =~ s#\s*<macro name="[^"]+">[^<]*</macro>##g;
      for (1..3) { $t =~ s#\@macro/([A-Za-z0-9_.]+)#exists $m{$1} ? $m{$1} : "\@macro/$1"#ge; }
      open $h, ">", $f; print $h $t; }' $files
done

GEN=$T/generated-sources/r; rm -rf "$GEN"; mkdir -p "$GEN"
# R packages the app code imports
PKGS+=(com.dravetec.microapp com.dravetec.microapp.video_player com.dravetec.casting)
IFS=:; EXTRA="${PKGS[*]}"; unset IFS
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${S[@]}" \
  -I $FRAMEWORK -J "$GEN" --extra-packages "$EXTRA" \
  -A "$B/src/main/assets" -F "$T/app.ap_"
# android:lStar (API 31) left the ColorStateListItem styleable above; androidx.core reads
# R.styleable.ColorStateListItem_android_lStar on API 31+: alias it to the app:lStar index
perl -pi -e 's#(public static (?:final )?int ColorStateListItem_lStar\s*=\s*(\d+);)#$1 public static final int ColorStateListItem_android_lStar=$2;#' \
  $(grep -rl ColorStateListItem_lStar "$GEN")
