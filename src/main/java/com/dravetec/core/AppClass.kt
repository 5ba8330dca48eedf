/*
 * Base Application that starts Koin when it is created and offers an app-wide coroutine scope and
 * helpers backed by SharedPreferences. onCreate calls initKoin, which builds the Router module
 * through koinModuleOf and createAppModule and appends the modules a subclass returns from
 * extraModules.
 */
package com.dravetec.core

import android.app.Application
import android.content.Context
import com.dravetec.core.routing.Router
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.dsl.module

public abstract class AppClass : Application() {

    open val extraModules : List<Module> get() = listOf()

    /**
     * Reads the flag from preferences named after the package; a missing value gives true, and any
     * text other than "true" (ignoring case) gives false.
     */
    fun isAdobeProdOnly(): Boolean = applicationContext
        .getSharedPreferences(applicationContext.packageName, Context.MODE_PRIVATE)
        .getString("adobe_prod_only", null)?.toBoolean() ?: true

    fun isNotAdobeProdOnly():Boolean = !isAdobeProdOnly()

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope.
     */
    public val appScope : CoroutineScope = CoroutineScope(SupervisorJob())

    override fun onCreate() {
        super.onCreate()
        initKoin()
    }

    internal fun createAppModule() = module {
        // single is created lazily, so AmcnCoreServices is read on the first Router request.
        single<Router> { AmcnCoreServices.instance.router }
    }

    fun initKoin() {
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@AppClass)
            // Modules from extraModules are appended after the base module.
            modules(
                listOf(koinModuleOf(this@AppClass)) + extraModules,
            )
        }
    }

    /**
     * Returns the UUID stored in the SharedPreferences, generating and persisting one if absent.
     */
    fun getOrCreateUuid(): String {
        val prefs = getSharedPreferences("app_key", MODE_PRIVATE)
        val uuid = "uuid"
        return if (prefs.contains(uuid)) {
            // Returns an empty string only if the stored value is null.
            prefs.getString(uuid, "") ?: ""
        } else {
            val newKey = UUID.randomUUID().toString()
            // apply writes asynchronously, so the new key is returned before it reaches disk.
            prefs.edit().putString(uuid, newKey).apply()
            newKey
        }
    }

    companion object {
        fun koinModuleOf(app: AppClass): Module {
            return app.createAppModule()
        }
    }
}
