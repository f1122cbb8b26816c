/*
 * Stand-in for the karaoke backend (not the real service): a small working HTTP server on
 * 127.0.0.1 for every call of ApiService and PlainAuthApi. One-time codes are printed to its log,
 * as an SMS or mail gateway would send them; tokens expire and refresh; the catalogue comes from
 * catalog.json beside this file, and each song's assets (backing WAV, lyrics and pitch JSON, cover
 * PNG) are made from it at start, served with their real SHA-256.
 *
 * Run: see README.md ("Backend stand-in"). Tests start it in-process with Backend(...).start().
 */
package stubs.backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

class Backend(
    port: Int = 0,
    catalogFile: File = File("stubs/backend/catalog.json"),
    private val accessTtlSeconds: Long = 900,
    private val otpTtlSeconds: Int = 120,
    private val resendAfterSeconds: Int = 60,
) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val random = SecureRandom()

    class User(val id: String, var phone: String?, var email: String?, val createdAt: String) {
        var displayName: String? = null
        val favorites: MutableSet<String> = linkedSetOf()
    }

    private class Otp(val phone: String?, val email: String?, val code: String, val expiresAt: Long, val linkFor: User?)
    private class Session(val user: User, val expiresAt: Long)
    private class Asset(val kind: String, val mime: String, val bytes: ByteArray) {
        val sha256 = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
    }

    val users = ConcurrentHashMap<String, User>()
    private val otps = ConcurrentHashMap<String, Otp>()
    private val lastCodeSent = ConcurrentHashMap<String, Long>()
    private val accessTokens = ConcurrentHashMap<String, Session>()
    private val refreshTokens = ConcurrentHashMap<String, User>()

    /** Accepted play events, as the app sent them. */
    val playEvents: MutableList<Map<String, Any?>> = java.util.Collections.synchronizedList(mutableListOf())

    /** The last code sent to each phone or e-mail, as its log line shows it. */
    val lastCode = ConcurrentHashMap<String, String>()

    /** Calibrations received, by user id. */
    val calibrations = ConcurrentHashMap<String, Map<String, Any?>>()

    @Suppress("UNCHECKED_CAST")
    private val catalog = json.fromJson(catalogFile.readText()) as Map<String, Any?>
    @Suppress("UNCHECKED_CAST")
    private val songs = (catalog["songs"] as List<Map<String, Any?>>).associateBy { it["id"] as String }
    private val playCounts = ConcurrentHashMap(songs.mapValues { (it.value["play_count"] as Double).toLong() })
    private val assets = songs.mapValues { (id, song) -> makeAssets(id, song) }

    /** False: every connection is dropped unanswered, as when the network is gone. */
    @Volatile var reachable = true

    /** Songs whose files are served with a byte more than their published checksum covers. */
    val corrupted: MutableSet<String> = ConcurrentHashMap.newKeySet()

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/api/v1/"

    fun start(): Backend = apply {
        server.createContext("/") { exchange ->
            if (!reachable) return@createContext exchange.close()
            try {
                handle(exchange)
            } catch (e: Exception) {
                System.err.println("[backend] ${exchange.requestURI}: $e")
                send(exchange, 500, error("internal", e.toString()))
            } finally {
                exchange.close()
            }
        }
        server.start()
        println("[backend] listening on $baseUrl")
    }

    fun stop() = server.stop(0)

    /** Expires every access token, as time passing would. */
    fun expireAccessTokens() {
        accessTokens.replaceAll { _, session -> Session(session.user, 0) }
    }

    // ---- routing ----

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath
        val method = ex.requestMethod
        val parts = path.trim('/').split('/')
        if (parts.firstOrNull() == "files" && parts.size == 3) return serveFile(ex, parts[1], parts[2])
        if (!path.startsWith("/api/v1/")) return send(ex, 404, error("not_found", path))
        val route = path.removePrefix("/api/v1/").trimEnd('/')
        val body = if (method in setOf("POST", "PUT", "PATCH")) readBody(ex) else emptyMap()
        when {
            method == "POST" && route == "auth/otp/request" -> requestCode(ex, body, null)
            method == "POST" && route == "auth/otp/verify" -> verifyCode(ex, body)
            method == "POST" && route == "auth/refresh" -> refresh(ex, body)
            else -> {
                val user = authenticate(ex) ?: return send(ex, 401, error("unauthorized", "token missing or expired"))
                authenticated(ex, method, route, body, user)
            }
        }
    }

    private fun authenticated(ex: HttpExchange, method: String, route: String, body: Map<String, Any?>, user: User) {
        val songRoute = Regex("songs/([^/]+)(/assets)?").matchEntire(route)
        val favoriteRoute = Regex("me/favorites/([^/]+)").matchEntire(route)
        when {
            method == "GET" && route == "me" -> send(ex, 200, userJson(user))
            method == "PATCH" && route == "me" -> {
                user.displayName = body["display_name"] as String?
                send(ex, 200, userJson(user))
            }
            method == "POST" && route == "auth/logout" -> {
                accessTokens.values.removeIf { it.user == user }
                refreshTokens.values.removeIf { it == user }
                send(ex, 204, null)
            }
            method == "POST" && route == "me/identity/request" -> requestCode(ex, body, user)
            method == "POST" && route == "me/identity/verify" -> verifyLink(ex, body, user)
            method == "PUT" && route == "me/calibration" -> {
                val latency = (body["latency_ms"] as? Double)?.toInt()
                    ?: return send(ex, 400, error("invalid", "latency_ms required"))
                calibrations[user.id] = body
                val others = calibrations.values.mapNotNull { (it["latency_ms"] as? Double)?.toInt() }.sorted()
                send(ex, 200, mapOf("device_id" to "dev-${user.id}", "latency_ms" to latency, "model_median_ms" to others[others.size / 2]))
            }
            method == "GET" && route == "home" -> send(ex, 200, home())
            method == "GET" && route == "songs" -> search(ex)
            method == "GET" && songRoute != null -> {
                val id = songRoute.groupValues[1]
                val song = songs[id] ?: return send(ex, 404, error("not_found", "no song $id"))
                if (songRoute.groupValues[2].isEmpty()) send(ex, 200, detailJson(song, user))
                else send(ex, 200, assetsJson(id, song))
            }
            method == "GET" && route == "me/favorites" -> page(ex, user.favorites.mapNotNull { songs[it] }.map(::summaryJson), null)
            favoriteRoute != null && method in setOf("PUT", "DELETE") -> {
                val id = favoriteRoute.groupValues[1]
                if (id !in songs) return send(ex, 404, error("not_found", "no song $id"))
                if (method == "PUT") user.favorites += id else user.favorites -= id
                send(ex, 204, null)
            }
            method == "POST" && route == "play-events/batch" -> playEventBatch(ex, body)
            else -> send(ex, 404, error("not_found", "$method $route"))
        }
    }

    // ---- auth ----

    private fun requestCode(ex: HttpExchange, body: Map<String, Any?>, linkFor: User?) {
        val phone = (body["phone"] as String?)?.takeIf { Regex("^989[0-9]{9}$").matches(it) }
        val email = (body["email"] as String?)?.takeIf { Regex("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$").matches(it) }
        if ((phone == null) == (email == null)) return send(ex, 400, error("invalid_identity", "one valid phone or email"))
        if (linkFor != null && ownerOf(phone, email)?.let { it != linkFor } == true) {
            return send(ex, 409, error("identity_taken", "belongs to another account"))
        }
        val identity = phone ?: email!!
        val now = System.currentTimeMillis()
        val last = lastCodeSent[identity]
        if (last != null && now - last < resendAfterSeconds * 1000L) {
            return send(ex, 429, error("too_soon", "wait before asking again"))
        }
        lastCodeSent[identity] = now
        val code = "%05d".format(random.nextInt(100_000))
        val requestId = UUID.randomUUID().toString()
        otps[requestId] = Otp(phone, email, code, now + otpTtlSeconds * 1000L, linkFor)
        lastCode[identity] = code
        println("[backend] one-time code for $identity: $code")
        send(ex, 200, mapOf("request_id" to requestId, "expires_in" to otpTtlSeconds, "resend_after" to resendAfterSeconds))
    }

    private fun checkCode(body: Map<String, Any?>, linkFor: User?): Otp? {
        val otp = otps[body["request_id"] as String? ?: return null] ?: return null
        if (otp.linkFor != linkFor || otp.expiresAt < System.currentTimeMillis() || otp.code != body["code"]) return null
        otps.remove(body["request_id"])
        return otp
    }

    private fun verifyCode(ex: HttpExchange, body: Map<String, Any?>) {
        val otp = checkCode(body, null) ?: return send(ex, 400, error("invalid_code", "wrong or expired code"))
        val existing = ownerOf(otp.phone, otp.email)
        val user = existing ?: User(UUID.randomUUID().toString(), otp.phone, otp.email, Instant.now().toString())
            .also { users[it.id] = it }
        send(ex, 200, issueTokens(user) + mapOf("is_new_user" to (existing == null), "user" to userJson(user)))
    }

    private fun verifyLink(ex: HttpExchange, body: Map<String, Any?>, user: User) {
        val otp = checkCode(body, user) ?: return send(ex, 400, error("invalid_code", "wrong or expired code"))
        if (ownerOf(otp.phone, otp.email)?.let { it != user } == true) {
            return send(ex, 409, error("identity_taken", "belongs to another account"))
        }
        otp.phone?.let { user.phone = it }
        otp.email?.let { user.email = it }
        send(ex, 200, userJson(user))
    }

    private fun refresh(ex: HttpExchange, body: Map<String, Any?>) {
        val user = refreshTokens.remove(body["refresh"] as String? ?: "")
            ?: return send(ex, 401, error("invalid_refresh", "unknown refresh token"))
        send(ex, 200, issueTokens(user))
    }

    private fun issueTokens(user: User): Map<String, Any?> {
        val access = token()
        val refresh = token()
        accessTokens[access] = Session(user, System.currentTimeMillis() + accessTtlSeconds * 1000)
        refreshTokens[refresh] = user
        return mapOf("access" to access, "refresh" to refresh, "expires_in" to accessTtlSeconds)
    }

    private fun authenticate(ex: HttpExchange): User? {
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: return null
        val session = accessTokens[token] ?: return null
        return session.user.takeIf { session.expiresAt > System.currentTimeMillis() }
    }

    private fun ownerOf(phone: String?, email: String?): User? =
        users.values.firstOrNull { (phone != null && it.phone == phone) || (email != null && it.email == email) }

    private fun token() = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    // ---- catalogue ----

    private fun home(): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        val sections = (catalog["home"] as List<Map<String, Any?>>).map { section ->
            val base = mapOf("id" to section["id"], "kind" to section["kind"], "title" to section["title"])
            when (section["kind"]) {
                "categories" -> base + ("categories" to categories())
                "popular" -> base + ("songs" to songs.values.sortedByDescending { playCounts[it["id"] as String] }.take(4).map(::summaryJson))
                else -> base + ("songs" to (section["songs"] as List<*>).mapNotNull { songs[it] }.map(::summaryJson))
            }
        }
        return mapOf("sections" to sections, "generated_at" to Instant.now().toString())
    }

    @Suppress("UNCHECKED_CAST")
    private fun categories() = (catalog["categories"] as List<Map<String, Any?>>).map { category ->
        category + ("song_count" to songs.values.count { category["id"] in (it["categories"] as List<*>) })
    }

    private fun search(ex: HttpExchange) {
        val query = queryParams(ex)
        val text = query["q"]?.let(::normalize)
        val category = query["category"]
        var found = songs.values.filter { song ->
            (category == null || category in (song["categories"] as List<*>)) &&
                (text == null || normalize(song["title"] as String).contains(text) || normalize(artistName(song)).contains(text))
        }
        if (query["sort"] == "popular") found = found.sortedByDescending { playCounts[it["id"] as String] }
        page(ex, found.map { summaryJson(it) + ("matched_on" to if (text != null) "title" else null) }, query["limit"]?.toInt())
    }

    private fun page(ex: HttpExchange, items: List<Map<String, Any?>>, limit: Int?) {
        val shown = if (limit != null) items.take(limit) else items
        send(ex, 200, mapOf("items" to shown, "page" to 1, "per_page" to (limit ?: items.size), "total" to items.size))
    }

    private fun normalize(text: String) =
        text.lowercase().replace('ي', 'ی').replace('ك', 'ک').replace('\u200c', ' ').trim()

    @Suppress("UNCHECKED_CAST")
    private fun artist(song: Map<String, Any?>) =
        (catalog["artists"] as List<Map<String, Any?>>).first { it["id"] == song["artist"] }

    private fun artistName(song: Map<String, Any?>) = artist(song)["name"] as String

    private fun summaryJson(song: Map<String, Any?>): Map<String, Any?> {
        val id = song["id"] as String
        val pitch = pitchNotes(song)
        return mapOf(
            "id" to id,
            "title" to song["title"],
            "artist_name" to artistName(song),
            "cover_url" to fileUrl(id, "cover"),
            "duration_ms" to durationMs(song),
            "difficulty" to song["difficulty"],
            "is_premium" to false,
            "vocal_range" to mapOf("min_midi" to pitch.minOf { it.midi }, "max_midi" to pitch.maxOf { it.midi }),
            "play_count" to playCounts[id],
        )
    }

    private fun detailJson(song: Map<String, Any?>, user: User) = summaryJson(song) + mapOf(
        "artist" to artist(song),
        "album" to song["album"],
        "release_year" to (song["release_year"] as Double?)?.toInt(),
        "bpm" to song["bpm"],
        "music_key" to song["music_key"],
        "scoring_mode" to "pitch",
        "tuning_system" to "12tet",
        "has_guide_vocal" to song["has_guide_vocal"],
        "preview_url" to fileUrl(song["id"] as String, "backing"),
        "bundle_version" to 1,
        "categories" to song["categories"],
        "is_favorited" to (song["id"] in user.favorites),
    )

    private fun assetsJson(id: String, song: Map<String, Any?>): Map<String, Any?> = mapOf(
        "song_id" to id,
        "bundle_version" to 1,
        "expires_at" to Instant.now().plusSeconds(3600).toString(),
        "assets" to assets.getValue(id).map {
            mapOf("kind" to it.kind, "url" to fileUrl(id, it.kind), "mime" to it.mime, "file_size" to it.bytes.size, "checksum" to it.sha256)
        },
    )

    private fun fileUrl(id: String, kind: String) = "http://127.0.0.1:$port/files/$id/$kind"

    private fun serveFile(ex: HttpExchange, id: String, kind: String) {
        val asset = assets[id]?.firstOrNull { it.kind == kind } ?: return send(ex, 404, error("not_found", "$id/$kind"))
        val bytes = if (id in corrupted) asset.bytes + 0 else asset.bytes
        ex.responseHeaders.add("Content-Type", asset.mime)
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun playEventBatch(ex: HttpExchange, body: Map<String, Any?>) {
        val accepted = mutableListOf<String>()
        val rejected = mutableListOf<Map<String, Any?>>()
        for (event in body["events"] as? List<*> ?: emptyList<Any>()) {
            @Suppress("UNCHECKED_CAST")
            event as Map<String, Any?>
            val id = event["client_event_id"] as String? ?: continue
            val songId = event["song_id"] as String?
            val duration = event["duration_ms"] as Double?
            when {
                songId !in songs -> rejected += mapOf("client_event_id" to id, "code" to "unknown_song")
                duration == null || duration < 0 -> rejected += mapOf("client_event_id" to id, "code" to "invalid_duration")
                else -> {
                    if (playEvents.none { it["client_event_id"] == id }) {
                        playEvents += event
                        playCounts.merge(songId!!, 1, Long::plus)
                    }
                    accepted += id
                }
            }
        }
        send(ex, 200, mapOf("accepted" to accepted, "rejected" to rejected))
    }

    // ---- song assets, made from the catalogue ----

    private class Note(val start: Double, val end: Double, val midi: Double)

    private fun lineStart(index: Int) = INTRO_SECONDS + index * LINE_SECONDS

    private fun durationMs(song: Map<String, Any?>) =
        ((lineStart((song["lines"] as List<*>).size) + OUTRO_SECONDS) * 1000).toLong()

    /** The melody spread evenly over the sung lines. */
    private fun pitchNotes(song: Map<String, Any?>): List<Note> {
        val melody = (song["melody"] as List<*>).map { (it as Double) }
        val lines = (song["lines"] as List<*>).size
        val perLine = melody.size / lines
        val noteSeconds = (LINE_SECONDS - LINE_GAP_SECONDS) / perLine
        return melody.mapIndexed { i, midi ->
            val start = lineStart(i / perLine) + (i % perLine) * noteSeconds
            Note(start, start + noteSeconds, midi)
        }
    }

    private fun makeAssets(id: String, song: Map<String, Any?>): List<Asset> {
        val lines = (song["lines"] as List<*>).map { it as String }.mapIndexed { i, text ->
            val start = lineStart(i)
            val end = start + LINE_SECONDS - LINE_GAP_SECONDS
            val words = text.split(' ')
            val wordSeconds = (end - start) / words.size
            mapOf(
                "start" to start, "end" to end, "text" to text, "singer" to "lead",
                "words" to words.mapIndexed { w, word -> mapOf("t" to start + w * wordSeconds, "d" to wordSeconds, "w" to word) },
            )
        }
        val notes = pitchNotes(song)
        val lyrics = mapOf("version" to 1, "language" to "fa", "direction" to "rtl", "lines" to lines)
        val pitch = mapOf(
            "hop_ms" to 10,
            "notes" to notes.map { mapOf("start" to it.start, "end" to it.end, "midi" to it.midi, "confidence" to 0.9) },
            "range" to mapOf("min_midi" to notes.minOf { it.midi }, "max_midi" to notes.maxOf { it.midi }),
            "difficulty" to song["difficulty"],
        )
        return listOf(
            Asset("backing", "audio/wav", backingWav(notes, durationMs(song))),
            Asset("lyrics", "application/json", json.toJson(lyrics).toByteArray()),
            Asset("pitch", "application/json", json.toJson(pitch).toByteArray()),
            Asset("cover", "image/png", coverPng(id)),
        )
    }

    /** 16-bit mono PCM: each note as a soft tone, silence between. */
    private fun backingWav(notes: List<Note>, durationMs: Long): ByteArray {
        val frames = (SAMPLE_RATE * durationMs / 1000).toInt()
        val pcm = ByteBuffer.allocate(frames * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until frames) {
            val t = i.toDouble() / SAMPLE_RATE
            val note = notes.firstOrNull { t >= it.start && t < it.end }
            val value = note?.let { 0.3 * sin(2 * PI * 440.0 * 2.0.pow((it.midi - 69) / 12) * t) } ?: 0.0
            pcm.putShort((value * Short.MAX_VALUE).toInt().toShort())
        }
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray()).putInt(36 + frames * 2).put("WAVE".toByteArray())
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
            .putShort(2).putShort(16)
        header.put("data".toByteArray()).putInt(frames * 2)
        return header.array() + pcm.array()
    }

    /** A solid square in a colour drawn from the song id. */
    private fun coverPng(id: String): ByteArray {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        val rgb = 0x404040 or (id.hashCode() and 0x7f7f7f)
        for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    // ---- HTTP helpers ----

    @Suppress("UNCHECKED_CAST")
    private fun readBody(ex: HttpExchange): Map<String, Any?> {
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        return if (text.isBlank()) emptyMap() else json.fromJson(text) as Map<String, Any?>
    }

    private fun queryParams(ex: HttpExchange): Map<String, String> =
        ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            val (key, value) = it.split('=', limit = 2)
            key to URLDecoder.decode(value, Charsets.UTF_8)
        }

    private fun error(code: String, message: String) = mapOf("error" to mapOf("code" to code, "message" to message))

    private fun send(ex: HttpExchange, status: Int, body: Any?) {
        if (body == null) {
            ex.sendResponseHeaders(status, -1)
            return
        }
        val bytes = json.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun userJson(user: User) = mapOf(
        "id" to user.id, "phone" to user.phone, "email" to user.email,
        "display_name" to user.displayName, "avatar_url" to null, "created_at" to user.createdAt,
    )

    companion object {
        const val SAMPLE_RATE = 16_000
        const val INTRO_SECONDS = 3.0
        const val LINE_SECONDS = 3.5
        const val LINE_GAP_SECONDS = 0.5
        const val OUTRO_SECONDS = 2.0

        /** `backend.port` (default 8080) sets where it listens. */
        @JvmStatic
        fun main(args: Array<String>) {
            Backend(port = Integer.getInteger("backend.port", 8080)).start()
        }
    }
}
