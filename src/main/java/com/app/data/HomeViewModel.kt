package com.app.data

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.data_models.Resource
import com.app.network.models.HomeResponse
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel @Inject constructor() : ViewModel() {

    // MutableLiveData to hold the home screen data
    val details = MutableLiveData<Resource<HomeResponse>>(Resource(false, null, null))

    fun fetchHome() {
        // This runs on IO, so updates use postValue, because setValue works only on the main
        // thread.
        viewModelScope.launch(Dispatchers.IO) {
            // Set the resource to loading state
            details.postValue(details.value!!.copy(isLoading = true, data = null, error = null))

            // details.value never becomes null. It starts as a Resource and only non-null copies
            // are posted, so each !! holds.
            try {
                val result = MediaRepository.fetchHome()
                // On success, update the resource with the home data
                details.postValue(
                    details.value!!.copy(
                        isLoading = false,
                        data = result,
                        error = null,
                    )
                )

            } catch (e: Exception) {
                // On failure, update the resource with the error message
                details.postValue(
                    details.value!!.copy(
                        isLoading = false,
                        data = null,
                        error = e.message
                    )
                )
                // A null message is logged as the text "null".
                Log.e("HomeViewModel_ERR", e.message.toString())
            }
        }
    }
}
