/*
 * Declares one fetch, per topic, of a map from Long keys to String values.
 */
package com.dravetec.data.remote;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

public interface LabelMapService {
    Single<Map<Long, String>> fetchLabelMap(String topic);
}
