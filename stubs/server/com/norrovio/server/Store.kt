package com.norrovio.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.io.File
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The backend stand-in's state, in memory: what seed.json holds, plus what the app adds. Records
 * are fastjson objects with the field names of the app's beans; "fields" in the seed lists each
 * kind's bean fields, and every record is filled with them so the app never reads a null.
 */
class Store(seed: JSONObject) {
    private val fields = seed.getJSONObject("fields")
    private val random = SecureRandom()
    private var lastId = 1000
    /** The last code sent to each "phone or e-mail/type", as the SMS and e-mail gateways would hold it. */
    val codes = HashMap<String, String>()
    private val verified = HashSet<String>()

    /** The app version on offer; one above the app's versionName makes it ask to update. */
    var version: String = seed.getString("version")
    val config: JSONObject = seed
    val users = ArrayList<JSONObject>()
    private val lists = HashMap<String, MutableList<JSONObject>>()
    val uploads = LinkedHashMap<String, Int>()
    val wxCodes = HashSet<String>()
    val wxAccess = HashMap<String, String>()
    val wxRefresh = HashMap<String, String>()

    init {
        for (name in fields.keys) seed.getJSONArray(name)?.forEach { list(name).add(fill(name, it as JSONObject)) }
        seed.getJSONArray("users").forEach { addUser((it as JSONObject).clone()) }
    }

    /** A list of records by name: the seed's (tasks, posts, persons...) and those the app makes (orders...). */
    fun list(name: String): MutableList<JSONObject> = lists.getOrPut(name) { ArrayList() }

    companion object {
        fun seeded(): Store {
            val text = Store::class.java.getResourceAsStream("/com/norrovio/server/seed.json")!!.readBytes().toString(Charsets.UTF_8)
            return Store(JSON.parseObject(text))
        }

        fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
    }

    fun nextId() = ++lastId

    fun random(n: Int) = (1..n).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")

    /** Puts each bean field of this kind that [rec] lacks, with its default ("" unless "name:default"). */
    fun fill(kind: String, rec: JSONObject): JSONObject {
        for (f in fields.getString(kind).split(' ')) {
            val i = f.indexOf(':')
            if (i < 0) rec.putIfAbsent(f, "") else rec.putIfAbsent(f.substring(0, i), JSON.parse(f.substring(i + 1)))
        }
        return rec
    }

    /** Only the bean fields of [rec], as the app may see them. */
    fun view(kind: String, rec: JSONObject) = JSONObject(fields.getString(kind).split(' ').map { it.substringBefore(':') }.associateWith { rec[it] })

    /** The user whose [field] is [value]; none for an empty value. */
    private fun userBy(field: String, value: String) = if (value.isEmpty()) null else users.firstOrNull { it.getString(field) == value }

    fun userByToken(token: String) = userBy("token", token)

    fun userByPhone(phone: String) = userBy("phone", phone)

    fun userByEmail(email: String) = userBy("email", email)

    fun userByOpenId(openId: String) = userBy("openId", openId)

    fun userById(id: String) = userBy("id", id)

    /** A new random six-digit code for this phone (or e-mail) and purpose, printed to the log. */
    fun sendCode(to: String, type: String): String {
        val code = (100000 + random.nextInt(900000)).toString()
        codes["$to/$type"] = code
        verified.remove("$to/$type")
        log("code for $to (type $type): $code")
        return code
    }

    /** Whether [code] is the last one sent to [to] for [type]; a right code marks the pair verified. */
    fun checkCode(to: String, type: String, code: String): Boolean =
        (code.isNotEmpty() && codes["$to/$type"] == code).also { if (it) verified.add("$to/$type") }

    /** Spends the code sent to [to] for [type] (or its verification): it serves once. */
    fun useCode(to: String, type: String, code: String): Boolean =
        checkCode(to, type, code).also { if (it) { codes.remove("$to/$type"); verified.remove("$to/$type") } }

    /** Spends a verification made earlier through checkCode (the forgotten-password steps). */
    fun useVerified(to: String, type: String) = verified.remove("$to/$type").also { if (it) codes.remove("$to/$type") }

    /** A user from the seed or a new account: the bean fields filled, its own copy of the welcome messages. */
    fun addUser(rec: JSONObject): JSONObject {
        val id = rec.getString("id") ?: nextId().toString()
        rec["id"] = id
        rec.putIfAbsent("userCode", "U$id")
        rec.putIfAbsent("wyyId", "wy$id")
        rec.putIfAbsent("nickname", "用户" + rec.getString("phone").orEmpty().takeLast(4))
        rec.putIfAbsent("createTime", now())
        for (k in listOf("password", "token", "openId", "inviterId", "jiGuangId")) rec.putIfAbsent(k, "")
        rec.putIfAbsent("fac", config.getJSONObject("newFac").clone())
        rec.putIfAbsent("funds", config.getJSONObject("newFunds").clone())
        rec.putIfAbsent("cards", JSONArray())
        rec["inbox"] = JSONArray(config.getJSONArray("messages").map { fill("message", (it as JSONObject).clone()).apply { this["id"] = nextId() } })
        users.add(fill("user", rec))
        return rec
    }

    /** Logs [user] in: a fresh token, which every later call must carry. */
    fun login(user: JSONObject): JSONObject {
        user["token"] = random(32)
        user["wyyToken"] = random(16)
        return user
    }

    /** Writes what the stand-in holds now (accounts and their sessions, records, codes) to [file], for [load] in a later run. */
    fun save(file: File) = file.writeText(JSON.toJSONString(obj("lastId" to lastId, "version" to version, "users" to users, "lists" to lists,
        "uploads" to uploads, "codes" to codes, "verified" to verified, "wxCodes" to wxCodes, "wxAccess" to wxAccess, "wxRefresh" to wxRefresh)))

    /** Holds again what [save] wrote, in place of the seed's accounts and records. */
    fun load(file: File) {
        val saved = JSON.parseObject(file.readText())
        lastId = saved.getIntValue("lastId")
        version = saved.getString("version")
        users.clear()
        saved.getJSONArray("users").mapTo(users) { it as JSONObject }
        lists.clear()
        saved.getJSONObject("lists").forEach { (name, records) -> (records as JSONArray).mapTo(list(name)) { it as JSONObject } }
        saved.getJSONObject("uploads").forEach { (key, size) -> uploads[key] = size as Int }
        saved.getJSONObject("codes").forEach { (key, code) -> codes[key] = code as String }
        saved.getJSONArray("verified").mapTo(verified) { it as String }
        saved.getJSONArray("wxCodes").mapTo(wxCodes) { it as String }
        saved.getJSONObject("wxAccess").forEach { (token, openId) -> wxAccess[token] = openId as String }
        saved.getJSONObject("wxRefresh").forEach { (token, openId) -> wxRefresh[token] = openId as String }
    }

    /** The app's LoginData for a logged-in user. */
    fun loginData(user: JSONObject) = obj("codeUserToken" to user["token"], "wyyId" to user["wyyId"], "wyyToken" to user["wyyToken"])
}

/** A fastjson object that can be changed afterwards, from these pairs. */
fun obj(vararg pairs: Pair<String, Any?>) = JSONObject(linkedMapOf(*pairs))
