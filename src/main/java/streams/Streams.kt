/*
 * Stand-ins for the response types of an unidentified stream library that the code in
 * BufferSourceAdapter builds (no caller in the app): a header source, an empty body, a response
 * builder, and a buffered source over a shared factory.
 */
package streams

interface HeaderProvider {
    fun headers(): Map<String, String>
}

class ResponseBody

class ResponseBuilder {
    var headers: Map<String, String>? = null
    var body: ResponseBody? = null
}

class SourceFactory {
    companion object {
        @JvmStatic
        var instance: SourceFactory? = null
    }
}

class BufferedSourceImpl(val factory: SourceFactory)
