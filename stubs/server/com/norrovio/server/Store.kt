package com.norrovio.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.security.SecureRandom
import java.util.UUID

/**
 * The backend stand-in's state, in memory.
 */
class Store(val seed: JSONObject) {
    class User(val id: Int, var phone: String, var password: String) {
        var token = ""
    }

    val users = ArrayList<User>()
    private val codes = HashMap<String, String>()
    private val random = SecureRandom()

    companion object {
        fun seeded(): Store {
            val text = Store::class.java.getResourceAsStream("/com/norrovio/server/seed.json")!!.readBytes().toString(Charsets.UTF_8)
            return Store(JSON.parseObject(text))
        }
    }

    fun userByToken(token: String): User? = if (token.isEmpty()) null else users.firstOrNull { it.token == token }

    fun userByPhone(phone: String): User? = users.firstOrNull { it.phone == phone }

    /** A new random six-digit code for this phone (or e-mail) and purpose, printed to the log. */
    fun sendCode(to: String, type: String): String {
        val code = (100000 + random.nextInt(900000)).toString()
        codes["$to/$type"] = code
        log("code for $to ($type): $code")
        return code
    }

    fun checkCode(to: String, type: String, code: String): Boolean = code.isNotEmpty() && codes["$to/$type"] == code

    fun addUser(phone: String, password: String): User = User(users.size + 1, phone, password).also { users.add(it) }

    fun login(user: User): User {
        user.token = UUID.randomUUID().toString().replace("-", "")
        return user
    }
}
