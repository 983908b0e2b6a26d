package com.td.ispirit2019.network.convert

import com.alibaba.fastjson.JSON
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Retrofit converter on fastjson. A String result is the body's text as sent; any other type
 * (JSONObject, Response<T>, beans) is parsed from the JSON text. ResponseBody results and
 * RequestBody bodies never reach it: Retrofit's own converters take them first.
 */
class FastJsonConverterFactory private constructor() : Converter.Factory() {

    companion object {
        @JvmStatic
        fun create(): FastJsonConverterFactory = FastJsonConverterFactory()

        private val JSON_TYPE = "application/json; charset=UTF-8".toMediaType()
        private val TEXT_TYPE = "text/plain; charset=UTF-8".toMediaType()
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        if (type == String::class.java) {
            return Converter<ResponseBody, String> { body -> body.use { it.string() } }
        }
        return Converter<ResponseBody, Any?> { body ->
            body.use { JSON.parseObject<Any>(it.string(), type) }
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        if (type == String::class.java) {
            return Converter<String, RequestBody> { value -> value.toRequestBody(TEXT_TYPE) }
        }
        return Converter<Any, RequestBody> { value -> JSON.toJSONBytes(value).toRequestBody(JSON_TYPE) }
    }
}
