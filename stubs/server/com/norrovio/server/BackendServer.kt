package com.norrovio.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * Stand-in for the app's backend (and for WeChat's OAuth server): a small HTTP server on a
 * loopback port that keeps its state in memory, seeded from seed.json beside it. Answers are the
 * {code, message, data} envelopes that the app's beans read.
 */
class BackendServer private constructor(private val http: HttpServer, val store: Store) {

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    fun stop() = http.stop(0)

    /** One request as the routes see it. */
    class Call(val method: String, val path: String, val query: Map<String, String>, val body: JSONObject?, val user: JSONObject?, val raw: ByteArray) {
        fun q(name: String) = query[name] ?: ""
        fun b(name: String) = body?.getString(name) ?: ""

        /** The logged-in user, or the answer 4001 "请先登录" when the token header names none. */
        fun me(): JSONObject = user ?: refuse("请先登录", 4001)
    }

    /** Ends a route early with [answer]. */
    class Refused(val answer: Any) : Exception()

    companion object {
        /** Starts the server on a free loopback port (or the given one). */
        fun start(port: Int = 0, store: Store = Store.seeded()): BackendServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val server = BackendServer(http, store)
            http.executor = Executors.newFixedThreadPool(4)
            http.createContext("/") { server.handle(it) }
            http.start()
            log("listening on ${server.baseUrl} (app version on offer: ${store.version}; a higher one makes the app ask to update)")
            return server
        }

        fun ok(data: Any? = "") = linkedMapOf<String, Any?>("code" to 200, "message" to "SUCCESS", "data" to data)

        fun fail(message: String, code: Int = 500) = linkedMapOf<String, Any?>("code" to code, "message" to message, "data" to null)

        fun refuse(message: String, code: Int = 500): Nothing = throw Refused(fail(message, code))
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val query = parseQuery(exchange.requestURI.rawQuery)
        val raw = exchange.requestBody.readBytes()
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val body = if (raw.isNotEmpty() && contentType.startsWith("application/json")) JSON.parseObject(String(raw, Charsets.UTF_8)) else null
        val token = exchange.requestHeaders.getFirst("token") ?: ""
        val answer: Any? = synchronized(store) {
            try {
                Routes.answer(Call(exchange.requestMethod, path, query, body, store.userByToken(token), raw), store)
            } catch (e: Refused) {
                e.answer
            } catch (e: Exception) {
                e.printStackTrace()
                fail(e.toString())
            }
        }
        val outcome = (answer as? Map<*, *>)?.let { "${it["code"] ?: it["errcode"] ?: 200} ${it["message"] ?: it["errmsg"] ?: ""}" } ?: if (answer is ByteArray) "200 (${answer.size} bytes)" else "404"
        log("${exchange.requestMethod} /$path ${exchange.requestURI.rawQuery ?: ""} -> $outcome")
        val bytes = (if (answer is ByteArray) answer else JSON.toJSONString(answer ?: fail("no such endpoint", 404)).toByteArray())
        exchange.responseHeaders.add("Content-Type", if (answer is ByteArray) "application/octet-stream" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
            else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        } ?: emptyMap()
}

/** The stand-in's log: where the SMS and e-mail gateways "send" their codes. */
fun log(line: String) = System.err.println("[backend] $line")
