package unnamed

/**
 * Generic response wrapper with an error code (default -1), an error message and an optional
 * payload.
 */
data class ResponseResult<T>(

        /**
         * 请求错误码
         */
        var errorCode: Int = -1,

        /**
         * 请求错误tip
         */
        var errorMsg: String? = "",

        //请求返回数据
        var data: T? = null

)
