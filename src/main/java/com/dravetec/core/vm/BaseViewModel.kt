/*
 * Shared base for screen view models: subclasses report progress through showLoading and
 * hideLoading, then call onDataLoaded on success or onDataNotAvailable on failure. Failures are
 * sorted into token-refresh, connection and generic errors, and each is posted as a
 * ConsumableEvent on its own LiveData so an observer handles it once. The isReloaded flag is set
 * by reload, passed to the screen-view analytics request on the next successful load, and cleared
 * on success and on each error path except token refresh.
 */
package com.dravetec.core.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.auth.TokenRefreshException
import com.dravetec.core.exceptions.GenericAmcnException
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.networking.exceptions.CacheUnavailableException
import com.dravetec.core.presentation.model.ErrorModel
import com.dravetec.core.utils.ConsumableEvent
import io.reactivex.rxjava3.exceptions.CompositeException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class BaseViewModel : ViewModelBase(), KoinComponent {
  val _dataLoading = MutableLiveData<Boolean>()
  val dataLoading: LiveData<Boolean> = _dataLoading

  val _transparentLoading = MutableLiveData<Boolean>()
  val transparentLoading: LiveData<Boolean> = _transparentLoading

  val _dataError = MutableLiveData<ConsumableEvent<ErrorModel>>()
  val dataError: LiveData<ConsumableEvent<ErrorModel>> = _dataError

  val _internetConnectionError = MutableLiveData<ConsumableEvent<Throwable>>()
  val internetConnectionError: LiveData<ConsumableEvent<Throwable>> = _internetConnectionError

  val _toastMessage = MutableLiveData<ConsumableEvent<String>>()
  val toastMessage: LiveData<ConsumableEvent<String>> = _toastMessage

  val _tokenRefreshError = MutableLiveData<ConsumableEvent<TokenRefreshException>>()
  val tokenRefreshException: LiveData<ConsumableEvent<TokenRefreshException>> =
    _tokenRefreshError

  val amcnResources: AmcnResources by inject()

  var isReloaded: Boolean = false

  override var pageTypeAnalytics: String? = null

  /**
   * Hides the spinner, then reports the screen view with the current reload flag before clearing
   * it, so only the first load after reload() is tagged as a reload.
   */
  open fun onDataLoaded(data: BaseAnalyticsModel) {
    hideLoading()
    requestScreenViewEvent(data.metadata, isReloaded)
    isReloaded = false
  }

  /**
   * Routing example: an UnknownHostException or a CacheUnavailableException goes to
   * onConnectionError, as does any exception whose cause is a SocketTimeoutException; a
   * TokenRefreshException only posts its event and leaves loading and isReloaded untouched.
   */
  open fun onDataNotAvailable(error: Throwable) {
    when (error) {
      is TokenRefreshException -> {
        _tokenRefreshError.postValue(ConsumableEvent(error))
      }

      is CacheUnavailableException -> {
        onConnectionError(error)
      }

      is UnknownHostException, is SocketTimeoutException -> {
        onConnectionError(error)
      }

      else -> {
        // Timeouts and unresolved hosts wrapped in other exceptions also count as connection errors
        if (error.cause is SocketTimeoutException || (error is CompositeException && error.exceptions[0] is UnknownHostException)) {
          onConnectionError(error)
        } else {
          onError(error)
        }
      }
    }
  }

  open fun reload() {
    isReloaded = true
  }

  fun setErrorMessage(error: ErrorModel) {
    _dataError.postValue(ConsumableEvent(error))
  }

  open val isOfflineModeEnabled: Boolean
    get() {
      return false
    }

  /**
   * Uses setValue, which LiveData allows only on the main thread, unlike the postValue calls used
   * for the error events.
   */
  fun showLoading() {
    _dataLoading.value = true
  }

  fun showTransparentLoading() {
    _transparentLoading.value = true
  }

  fun hideLoading() {
    _dataLoading.value = false
  }

  fun hideTransparentLoading() {
    _transparentLoading.value = false
  }

  private fun onConnectionError(e: Throwable) {
    hideLoading()
    _internetConnectionError.postValue(ConsumableEvent(e))
    isReloaded = false
  }

  private fun onError(e: Throwable) {
    hideLoading()
    setErrorMessage(e)
    isReloaded = false
  }

  private fun setErrorMessage(e: Throwable) {
    showGenericErrorMessage(e)
  }

  private fun showGenericErrorMessage(e: Throwable) {
    // A GenericAmcnException supplies its own localized message as the title; any other error gets
    // the "error_msg_title" resource, while the body is always "error_msg_message".
    val errorTitle = if (e is GenericAmcnException) {
      e.localizedMessage
    } else {
      amcnResources.getTitleM15("error_msg_title")
    }
    val errorModel = ErrorModel(
      errorTitle,
      amcnResources.getTitleM15("error_msg_message"),
      throwable = e
    )
    _dataError.postValue(ConsumableEvent(errorModel))
  }
}
