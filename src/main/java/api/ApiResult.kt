package api

/**
 * The state of one request to the launcher API: Loading until it answers, then Success with the
 * parsed body, or Error with what went wrong (an IOException when the network failed, a
 * retrofit2.HttpException when the server answered with an error status).
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()

    data class Error(val throwable: Throwable) : ApiResult<Nothing>()

    object Loading : ApiResult<Nothing>() {
        override fun toString() = "Loading"
    }
}
