// Stand-in for the app's backend: a plain HTTP server on 127.0.0.1 that answers the endpoints the
// app's managers call (auth, services, metadata) from a small data set it holds, and keeps what a
// call changes in memory. Billing answers unpaid: no user has an active subscription, and no
// purchase, OTP or status poll succeeds unless a test's own call sets `purchasesComplete`.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class StandInBackend private constructor(val port: Int) {

    private class Request(val method: String, val path: String, val query: Map<String, List<String>>,
                          val bytes: ByteArray, val userId: Int?, val params: List<String>) {
        val body = bytes.toString(Charsets.UTF_8)
        fun q(name: String) = query[name]?.firstOrNull()
        fun id(i: Int = 0) = params[i].toInt()
        fun form(): Map<String, String> = parseQuery(body).mapValues { it.value.first() }
        fun json() = JsonParser.parseString(body)
        /** The bytes of a one-part multipart upload. */
        fun filePart() = bytes.toString(Charsets.ISO_8859_1).let { it.substring(it.indexOf("\r\n\r\n") + 4, it.lastIndexOf("\r\n--")).toByteArray(Charsets.ISO_8859_1) }
    }

    private class Reply(val status: Int, val body: Any?, val contentType: String = "application/json")

    private class Route(val method: String, val pattern: Regex, val auth: Boolean, val handle: (Request) -> Reply)

    private val gson = GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()
    private val routes = mutableListOf<Route>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** Set by a test's own call only: purchases, purchase OTPs and status polls then complete. */
    @Volatile var purchasesComplete = false
    /** Set by a test's own call only: the signed-in user's package then grants downloads and offline mode. */
    @Volatile var offlineRights = false
    /** Set by a test's own call only: packages then need the operator's consent page, which is refused on Wi-Fi. */
    @Volatile var consentRequired = false
    /** Users holding a premium subscription: added by a test's own call only, removed when they cancel it. */
    val subscribers: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    /** Plus users (the country-3 build's earned Plus, with an expiry): added by a test's own call only. */
    val plusUsers: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    /** Redeemed promo codes, each with the user who redeemed it; every valid code redeems once. */
    val redeemedCodes = ConcurrentHashMap<String, Int>()
    /** The track ids of each download report (plays/{deviceId}/download), in the order they came. */
    val downloadReports = CopyOnWriteArrayList<List<Int>>()
    /** Set by a test's own call only: tokens then carry the premium playback rights (sequential play, album and artist shuffle). */
    @Volatile var playbackRights = false
    /** Set by a test's own call only: the version check then answers these (the app's own version is 3.0.11). */
    @Volatile var minVersion = "0.1"
    @Volatile var latestVersion = "1.0"
    /** Set by a test's own call only: the mobile operator's header enrichment (at msisdnUrl, "/") then reports this number. */
    @Volatile var headerMsisdn: String? = null
    /** Set by a test's own call only: searches then fail with a server error. */
    @Volatile var searchFails = false
    /** Set by a test's own call only: feeds then fail with a server error. */
    @Volatile var feedFails = false
    /** Called by a test only: every access token issued so far stops being accepted (refresh tokens still work). */
    fun expireAccessTokens() = accessTokens.clear()

    // ---- the data set -------------------------------------------------------------------------
    private class Account(val id: Int, var username: String, var password: String, var displayName: String,
                          var email: String?, val logins: MutableList<Map<String, String>>,
                          var language: String = "en", var firstName: String? = null, var lastName: String? = null,
                          val isPublic: Boolean = true, var age: Int? = null)

    private val accounts = CopyOnWriteArrayList(listOf(
            Account(1, "demo", "secret", "Demo Listener", "demo@example.org", mutableListOf(mapOf("Type" to "Username", "Value" to "demo"))),
            Account(2, "alice", "wonderland", "Alice", "alice@example.org", mutableListOf(mapOf("Type" to "Username", "Value" to "alice")))))
    private val accessTokens = ConcurrentHashMap<String, Int>()
    private val refreshTokens = ConcurrentHashMap<String, Int>()
    private val devices = ConcurrentHashMap<String, Int>()
    /** Push tokens sent by users/setdevicemessagetoken, by device id. */
    val messageTokens = ConcurrentHashMap<Int, String>()
    /** The PIN last sent by SMS to each mobile number (a test reads it as the user reads the SMS). */
    val sentPins = ConcurrentHashMap<String, String>()
    private val acceptedTerms = ConcurrentHashMap.newKeySet<Int>()
    /** Images uploaded by users/me/image and playlist covers, by the path answered (served back under images/). */
    val uploadedImages = ConcurrentHashMap<String, ByteArray>()
    /** Each user's uploaded image paths, by "<user id>/<type>". */
    private val userImages = ConcurrentHashMap<String, String>()
    private val contentLanguages = ConcurrentHashMap<Int, List<String>>()
    private val languageNames = linkedMapOf("en" to "English", "id" to "Bahasa Indonesia", "fr" to "Français")
    private val purchases = ConcurrentHashMap<String, Int>()
    private val promoCodes = setOf("WELCOME1", "SPRING24")
    private val premium = mapOf("Name" to loc("Premium"), "RenewalCostTitle" to loc("Premium monthly 4.99 GBP"),
            "EndDate" to Date(4102444800000), "IsAutoRenew" to true)
    /** Social logins linked by users/socialconnect ("provider/token/secret") to their user; the social grant signs that user in. */
    private val socialLinks = ConcurrentHashMap<String, Int>()

    private val artists = mapOf(1 to "The Testers", 2 to "Sample Band", 3 to "Loop Orchestra")
    private data class TrackRow(val id: Int, val name: String, val artistId: Int, val releaseId: Int, val number: Int, val duration: Long)
    private val tracks = listOf(
            TrackRow(1001, "First Light", 1, 100, 1, 187), TrackRow(1002, "Second Wind", 1, 100, 2, 201),
            TrackRow(1003, "Third Time", 1, 100, 3, 176), TrackRow(1101, "Sampled", 2, 110, 1, 222),
            TrackRow(1102, "Resampled", 2, 110, 2, 198), TrackRow(1201, "Round and Round", 3, 120, 1, 240)
    ).associateBy { it.id }
    private val releases = mapOf(100 to Triple("Testing Ground", 1, 10), 110 to Triple("Sample Rate", 2, 11), 120 to Triple("Loops", 3, 12))
    private data class StationRow(val id: Int, val type: String, val name: String, val artistIds: List<Int>)
    private val stations = listOf(StationRow(1, "preset", "Pop Hits", listOf(1, 2)), StationRow(2, "artist", "Sample Band Radio", listOf(2)),
            StationRow(3, "preset", "Chill", listOf(3, 1))).associateBy { it.id }
    private data class PlaylistRow(val id: Int, var name: String, var description: String, val creatorId: Int,
                                   val trackIds: MutableList<Int>, val created: Date = Date(), var updated: Date = Date(),
                                   /** Each entry's own id (its PlaylistTrackId), beside trackIds: an entry keeps its id when moved. */
                                   val entryIds: MutableList<Int> = mutableListOf())
    private val playlists = ConcurrentHashMap(mapOf(500 to PlaylistRow(500, "Road Trip", "Songs for the road", 2, mutableListOf(1001, 1101), entryIds = mutableListOf(1, 2))))
    private var nextPlaylistId = 501
    private var nextPlaylistTrackId = 3
    private val collections = ConcurrentHashMap<String, MutableSet<Int>>()
    private val votes = ConcurrentHashMap<String, String>()

    private fun collection(user: Int?, kind: String) = collections.getOrPut("$user/$kind") { ConcurrentHashMap.newKeySet() }

    private fun loc(value: String?) = listOf(mapOf("Language" to "en", "Value" to value))
    private fun image(kind: String, id: Int) = "images/$kind/$id.png"

    private fun artistInfo(id: Int) = mapOf("Id" to id, "Name" to artists.getValue(id))
    private fun artistJson(id: Int) = mapOf("Id" to id, "Name" to artists.getValue(id), "Image" to image("artist", id), "Content" to null)

    private fun trackJson(id: Int, user: Int? = null, playlistTrackId: Int = 0): Map<String, Any?> {
        val t = tracks.getValue(id)
        return mapOf("Id" to t.id, "PlaylistTrackId" to playlistTrackId, "SongId" to t.id, "ReleaseId" to t.releaseId,
                "Artists" to listOf(artistInfo(t.artistId)), "Name" to t.name, "OriginalCredit" to null, "IsExplicit" to false,
                "TrackNumber" to t.number, "TrackNumberInVolume" to t.number, "VolumeNumber" to 1,
                "ReleaseArtists" to listOf(artistInfo(t.artistId)), "Sample" to "${base()}media/samples/${t.id}.wav",
                "IsOnCompilation" to false, "ReleaseName" to releases.getValue(t.releaseId).first, "AllowDownload" to true,
                "AllowStream" to true, "Duration" to t.duration, "Image" to image("release", t.releaseId), "HasLyrics" to (t.id == 1001),
                "Vote" to votes["$user/${t.id}"])
    }

    private fun releaseJson(id: Int): Map<String, Any?> {
        val (name, artist, albumId) = releases.getValue(id)
        val ids = tracks.values.filter { it.releaseId == id }.map { it.id }
        return mapOf("Id" to id, "AlbumId" to albumId, "Artists" to listOf(artistInfo(artist)), "Name" to name, "IsExplicit" to false,
                "NumberOfVolumes" to 1, "TrackIds" to ids, "Duration" to ids.sumOf { tracks.getValue(it).duration },
                "Volumes" to listOf(mapOf("FirstTrackIndex" to 0, "LastTrackIndex" to ids.size - 1)), "Image" to image("release", id),
                "WebPath" to null, "CopyRight" to "(c) $name", "Label" to mapOf("Id" to 1, "Name" to "Stand-in Records"),
                "OriginalReleaseDate" to Date(0), "PhysicalReleaseDate" to null, "DigitalReleaseDate" to null,
                "SaleAvailabilityDateTime" to null, "StreamAvailabilityDateTime" to null, "AllowDownload" to true, "AllowStream" to true)
    }

    private fun albumJson(releaseId: Int): Map<String, Any?> {
        val (name, artist, albumId) = releases.getValue(releaseId)
        return mapOf("Id" to albumId, "Name" to name, "Artists" to listOf(artistInfo(artist)), "ReleaseIds" to listOf(releaseId),
                "PrimaryRelease" to releaseJson(releaseId))
    }

    private fun releaseOfAlbum(albumId: Int) = releases.entries.firstOrNull { it.value.third == albumId }?.key

    private fun stationJson(id: Int): Map<String, Any?> {
        val s = stations.getValue(id)
        return mapOf("Id" to s.id, "Type" to s.type, "Name" to loc(s.name), "Description" to loc("The best of ${s.name}"),
                "CoverImage" to loc(image("station", id)), "BannerImage" to loc(image("banner", id)), "BannerURL" to null, "IsActive" to true)
    }

    private fun playlistJson(p: PlaylistRow): Map<String, Any?> = mapOf("Id" to p.id, "Name" to loc(p.name), "Description" to loc(p.description),
            "CreatorId" to p.creatorId, "CreatorName" to account(p.creatorId)?.displayName, "CreatorImage" to image("user", p.creatorId),
            "TrackCount" to p.trackIds.size, "Duration" to p.trackIds.sumOf { tracks.getValue(it).duration }.toInt(),
            "CreateDate" to p.created, "UpdateDate" to p.updated,
            "Tracks" to p.entryIds.zip(p.trackIds) { e, t -> mapOf("Id" to e, "TrackId" to t) }, "CoverImage" to loc(image("playlist", p.id)))

    private fun account(id: Int?) = accounts.firstOrNull { it.id == id }

    private fun userJson(a: Account, token: String? = null): Map<String, Any?> = mapOf("Id" to a.id, "Username" to a.username,
            "DisplayName" to a.displayName, "FirstName" to a.firstName, "LastName" to a.lastName, "PrimaryEmail" to a.email,
            "IsPrimaryEmailValidated" to (a.email != null), "Image" to (userImages["${a.id}/profile"] ?: image("user", a.id)),
            "BackgroundImage" to (userImages["${a.id}/background"] ?: image("userbg", a.id)),
            "IsPublic" to a.isPublic, "OptedIn" to false, "Subscriptions" to listOfNotNull(premium.takeIf { a.id in subscribers }),
            "PremiumSubscription" to premium.takeIf { a.id in subscribers }, "HasActiveSub" to (a.id in subscribers), "IsPlusUser" to (a.id in plusUsers), "PlusExpiry" to "2031-01-31".takeIf { a.id in plusUsers },
            "Devices" to devices.filterValues { it == a.id }.keys.mapIndexed { i, u -> mapOf("Id" to i + 1, "UniqueId" to u, "DisplayName" to "Device", "LastSeen" to "") },
            "Logins" to a.logins, "BirthYear" to null, "Age" to a.age, "Gender" to null, "Country" to "GB", "Language" to a.language,
            "AudioQuality" to "normal", "ContentLanguages" to (contentLanguages[a.id] ?: listOf("en")).map { mapOf("Code" to it, "LocalDisplayName" to languageNames[it]) },
            "IsFacebookUser" to false, "IsTwitterUser" to false, "Token" to token)

    private fun profileJson(a: Account) = mapOf("Id" to a.id, "Name" to a.displayName, "Image" to image("user", a.id))

    // The app counts offsets from one (ProductListPresenter, ContentShelfPresenter, StationManager, TrackManager).
    private fun paged(items: List<Any?>, offset: Int?, count: Int?) =
            listed(items.drop(((offset ?: 1) - 1).coerceAtLeast(0)).take(count ?: items.size)) { mapOf("Items" to it) }

    private fun ok(body: Any?) = Reply(200, body)
    private fun notFound() = Reply(404, mapOf("Message" to "Not found"))
    /** A list the app's screens read: one with nothing in it answers 404, which they take as "nothing here" (or a page past the end). */
    private fun listed(items: List<Any?>, body: (List<Any?>) -> Any? = { it }) = if (items.isEmpty()) notFound() else ok(body(items))
    private fun oauthError(code: String, description: String) = Reply(400, mapOf("error" to code, "error_description" to description))

    private fun issueToken(userId: Int): Reply {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = userId
        refreshTokens[refresh] = userId
        // The rights a package grants: none, since nobody here has paid, unless a test sets offlineRights.
        return ok(mapOf("access_token" to access, "refresh_token" to refresh, "expires_in" to 3600, "user_id" to userId,
                "unique_name" to account(userId)?.username, "catalogue_sync" to offlineRights, "catalogue_offline" to offlineRights,
                "sequential_playback" to playbackRights, "album_shuffle" to playbackRights, "artist_shuffle" to playbackRights))
    }

    // ---- the endpoints ------------------------------------------------------------------------
    private fun register() {
        // Auth (OAuth token endpoint)
        post("token", auth = false) { r ->
            val f = r.form()
            when (f["grant_type"]) {
                "password" -> {
                    val a = accounts.firstOrNull { it.username == f["username"] && it.password == f["password"] }
                            ?: f["username"]?.let { u -> devices[u]?.takeIf { f["password"] == deviceTokens[u] } }?.let { account(it) }
                    if (a == null) oauthError("invalid_grant", "The user name or password is incorrect.") else issueToken(a.id)
                }
                "refresh_token" -> refreshTokens.remove(f["refresh_token"])?.let { issueToken(it) } ?: oauthError("invalid_grant", "Refresh token expired.")
                "msisdn" -> accounts.firstOrNull { a -> a.logins.any { it["Type"] == "Msisdn" && it["Value"] == f["msisdn"] } }?.let { issueToken(it.id) }
                        ?: oauthError("604", "${f["msisdn"]}|Unknown mobile number: register it.")
                "social" -> socialLinks["${f["provider"]}/${f["token"]}/${f["secret"]}"]?.let { issueToken(it) }
                        ?: oauthError("invalid_grant", "No account is linked to this ${f["provider"]} login.")
                else -> oauthError("unsupported_grant_type", "Unsupported grant type.")
            }
        }

        // Application
        get("application/checkversion", auth = false) { ok(mapOf("CurrentVersion" to latestVersion, "MinVersion" to minVersion, "MinOSVersion" to "5.0",
                "UpdateURL" to "${base()}store", "UpdateSizeMB" to "12")) }
        get("application/translations", auth = false) { ok(listOf(
                mapOf("Key" to "onboarding_title", "Values" to loc("Music for every moment")),
                mapOf("Key" to "subscription_title", "Values" to loc("Go premium")))) }

        get("", auth = false) { headerMsisdn?.let { ok(mapOf("msisdn" to it)) } ?: notFound() }

        // Users
        put("users/registerbydevice", auth = false) { r ->
            val body = r.json().asJsonObject
            val uniqueId = body["UniqueId"].asString
            val id = devices.getOrPut(uniqueId) {
                val a = Account(accounts.maxOf { it.id } + 1, uniqueId, "", "Listener", null,
                        mutableListOf(mapOf("Type" to (body["LoginType"]?.asString ?: "Device"), "Value" to uniqueId)))
                accounts.add(a)
                a.id
            }
            deviceTokens[uniqueId] = body["Token"].asString
            ok(userJson(account(id)!!))
        }
        post("users/login") { r ->
            val body = r.json().asJsonObject
            val username = body["Username"].asString
            if (accounts.any { it.username == username }) return@post ok(false)
            val a = account(r.userId)!!
            a.username = username
            a.password = body["Password"].asString
            a.logins.add(mapOf("Type" to body["Type"].asString, "Value" to username))
            ok(true)
        }
        put("users/socialconnect") { r ->
            val owner = socialLinks.putIfAbsent("${r.q("type")}/${r.q("token")}/${r.q("secret")}", r.userId!!)
            if (owner != null && owner != r.userId) return@put Reply(403, mapOf("Message" to "This login is linked to another account."))
            val a = account(r.userId)!!
            if (owner == null) a.logins.add(mapOf("Type" to r.q("type")!!, "Value" to r.q("token")!!))
            ok(userJson(a))
        }
        post("users/me/device") { r -> devices[r.json().asJsonObject["UniqueId"].asString] = r.userId!!; ok(mapOf("Value" to true)) }
        get("users/{id}/settings") { ok(mapOf("AllowAlbumNavigation" to true, "OfflineMaximumDuration" to if (offlineRights) 86_400_000 else 0, "AllowSync" to offlineRights,
                "AllowOffline" to offlineRights, "LimitSkips" to true)) }
        get("users/{id}/profile") { r -> account(r.id())?.let { ok(userJson(it)) } ?: notFound() }
        patch("users/me/details") { r ->
            val a = account(r.userId)!!
            val body = r.json().asJsonObject
            body["FirstName"]?.takeIf { !it.isJsonNull }?.let { a.firstName = it.asString }
            body["LastName"]?.takeIf { !it.isJsonNull }?.let { a.lastName = it.asString }
            body["Email"]?.takeIf { !it.isJsonNull }?.let { a.email = it.asString }
            body["Language"]?.takeIf { !it.isJsonNull }?.let { a.language = it.asString }
            body["Age"]?.takeIf { !it.isJsonNull }?.let { a.age = it.asInt }
            ok(mapOf("Value" to true))
        }
        post("users/redeemvoucher") { r -> if (r.q("code") in promoCodes && redeemedCodes.putIfAbsent(r.q("code")!!, r.userId!!) == null)
            ok(mapOf("Action" to "")) else oauthError("404", "This promo code is not valid.") }
        get("users/requestotp", auth = false) { r -> sentPins[r.q("msisdn")!!] = (1000..9999).random().toString(); ok(true) }
        get("users/validateotp", auth = false) { r ->
            if (r.q("msisdn")?.let { sentPins[it] } == r.q("otp")) ok(true) else oauthError("602", "The code is not valid.") }
        get("users/usernames/{name}", auth = false) { r -> ok(mapOf("Value" to accounts.any { it.username == r.params[0] })) }
        get("users/forgotpassword", auth = false) { r ->
            if (accounts.any { it.username == r.q("username") || it.email == r.q("username") }) Reply(200, "", "text/plain") else notFound()
        }
        get("groups/contentlanguages", auth = false) { ok(languageNames.map { mapOf("Code" to it.key, "LocalDisplayName" to it.value) }) }
        put("users/updatecontentlanguages") { r -> contentLanguages[r.userId!!] = r.json().asJsonArray.map { it.asString }; ok(true) }
        get("users/me/suggest/users") { r -> ok(accounts.filter { it.id != r.userId && it.isPublic && it.id <= 2 }.map { profileJson(it) }) }
        put("users/me/image") { r ->
            val path = "images/upload/${r.userId}-${r.q("type")}-${uploadedImages.size + 1}.png"
            uploadedImages[path] = r.filePart()
            userImages["${r.userId}/${r.q("type")}"] = path
            ok(mapOf("Language" to "en", "Value" to path))
        }
        post("users/me/password") { r ->
            val a = account(r.userId)!!
            val body = r.json().asJsonObject
            if (body["OldPassword"].asString != a.password) oauthError("invalid_grant", "The old password is incorrect.")
            else { a.password = body["NewPassword"].asString; ok(mapOf("Value" to true)) }
        }
        get("users/{id}/terms") { r -> ok(mapOf("IsLatest" to acceptedTerms.contains(r.id()), "Terms" to mapOf("Language" to "en", "Value" to "${base()}terms.html"))) }
        get("users/{id}/acceptterms") { r -> acceptedTerms.add(r.id()); ok(true) }
        put("users/setdevicemessagetoken") { r -> messageTokens[r.q("deviceId")!!.toInt()] = r.q("token")!!; ok(true) }

        // Stations
        get("stations/trending", auth = false) { ok(stations.keys.map { stationJson(it) }) }
        get("stations/getmylastplayed") { r -> ok(collection(r.userId, "played").mapNotNull { id -> stations[id]?.let { stationJson(id) } }) }
        get("stations", auth = false) { r -> paged(stations.keys.map { stationJson(it) }, r.q("offset")?.toInt(), r.q("count")?.toInt()) }
        get("tags/stations", auth = false) { r -> paged(stations.keys.map { stationJson(it) }, r.q("offset")?.toInt(), r.q("count")?.toInt()) }
        get("stations/{id}", auth = false) { r -> if (r.id() in stations) ok(stationJson(r.id())) else notFound() }
        get("artists/{id}/stations", auth = false) { r -> ok(stations.values.filter { r.id() in it.artistIds }.map { stationJson(it.id) }) }
        get("stations/{id}/similar", auth = false) { r -> listed(stations.keys.filter { it != r.id() }.map { stationJson(it) }) }
        post("stations/{id}/getsynctracks") { r -> stationTracks(r) }
        post("stations/{id}/gettracks") { r -> collection(r.userId, "played").add(r.id()); stationTracks(r) }
        put("stations/{id}/vote") { r ->
            ok(r.json().asJsonArray.map { v ->
                val o = v.asJsonObject
                val trackId = o["Id"].asInt
                // Sent as Like/Dislike/Delete; kept as the Rating the app reads back (Liked/Disliked), Delete clears it.
                when (o["Type"].asString) { "Like" -> votes["${r.userId}/$trackId"] = "Liked"; "Dislike" -> votes["${r.userId}/$trackId"] = "Disliked"
                    else -> votes.remove("${r.userId}/$trackId") }
                mapOf("Vote" to mapOf("Id" to trackId, "Type" to o["Type"].asString, "Category" to o["Category"].asString, "Date" to Date()))
            })
        }
        // In station 2, track 1102 carries stakkar 7, an audio message from Alice with a banner; ads never fill.
        get("stations/{id}/trackextras") { r -> ok(mapOf("Stakkars" to listOfNotNull(stakkar.takeIf { r.id() == 2 && r.q("nextTrackId") == "1102" }), "CampaignAds" to emptyList<Any>())) }
        get("stations/{id}/tracks") { r ->
            // voteType is the vote category (Track); each row carries the listener's rating.
            listed(votes.filter { it.key.startsWith("${r.userId}/") }.map { (k, v) -> mapOf("Track" to trackJson(k.substringAfter('/').toInt(), r.userId), "Vote" to v) })
        }
        get("collection/stations") { r -> paged(collection(r.userId, "stations").map { stationJson(it) }, r.q("offset")?.toInt(), r.q("count")?.toInt()) }
        put("collection/stations/{id}") { r -> collectionChange(r, "stations", stations.keys, true) }
        delete("collection/stations/{id}") { r -> collectionChange(r, "stations", stations.keys, false) }
        get("stations/{id}/context") { r -> ok(mapOf("IsInCollection" to (r.id() in collection(r.userId, "stations")))) }
        post("stations/addbyseed") { r -> stations.values.firstOrNull { it.type == "artist" && r.id() in it.artistIds }?.let { ok(stationJson(it.id)) } ?: notFound() }
        get("stakkars/{id}") { notFound() }
        get("stations/{id}/artists", auth = false) { r -> stations[r.id()]?.let { s -> listed(s.artistIds.map { artistJson(it) }) } ?: notFound() }

        // Playlists
        get("collection/playlists") { r ->
            val mine = playlists.values.filter { it.creatorId == r.userId || it.id in collection(r.userId, "playlists") }
            paged(mine.sortedBy { it.id }.map { playlistJson(it) }, r.q("offset")?.toInt(), r.q("count")?.toInt())
        }
        get("playlists/trending", auth = false) { r -> paged(playlists.values.sortedBy { it.id }.map { playlistJson(it) }, r.q("offset")?.toInt(), r.q("count")?.toInt()) }
        get("tags/playlists", auth = false) { r -> paged(playlists.values.sortedBy { it.id }.map { playlistJson(it) }, r.q("offset")?.toInt(), r.q("count")?.toInt()) }
        get("playlists/{id}", auth = false) { r -> playlists[r.id()]?.let { ok(playlistJson(it)) } ?: notFound() }
        get("playlists/{id}/context") { r -> ok(mapOf("IsInCollection" to (r.id() in collection(r.userId, "playlists")))) }
        put("collection/playlists/{id}") { r -> collectionChange(r, "playlists", playlists.keys, true) }
        delete("collection/playlists/{id}") { r -> collectionChange(r, "playlists", playlists.keys, false) }
        post("playlists") { r ->
            val info = r.json().asJsonObject
            val p = synchronized(this) { PlaylistRow(nextPlaylistId++, localised(info["Name"]), localised(info["Description"]), r.userId!!, mutableListOf()) }
            playlists[p.id] = p
            ok(playlistJson(p))
        }
        patch("playlists/{id}") { r ->
            val p = ownPlaylist(r) ?: return@patch notFound()
            val info = r.json().asJsonObject
            p.name = localised(info["Name"]); p.description = localised(info["Description"]); p.updated = Date()
            ok(playlistJson(p))
        }
        delete("playlists/{id}") { r -> if (ownPlaylist(r) != null) { playlists.remove(r.id()); ok(true) } else notFound() }
        get("playlists/{id}/tracks", auth = false) { r ->
            playlists[r.id()]?.let { p -> listed(p.entryIds.zip(p.trackIds) { e, t -> trackJson(t, r.userId, e) }) } ?: notFound()
        }
        post("playlists/{id}/tracks") { r ->
            val p = ownPlaylist(r) ?: return@post notFound()
            r.json().asJsonArray.map { it.asInt }.filter { it in tracks }.forEach { p.entryIds.add(nextPlaylistTrackId++); p.trackIds.add(it) }
            p.updated = Date()
            ok(playlistJson(p))
        }
        delete("playlists/{id}/tracks") { r ->
            val p = ownPlaylist(r) ?: return@delete notFound()
            // The ids sent are playlist track ids, each naming one entry.
            r.json().asJsonArray.map { p.entryIds.indexOf(it.asInt) }.filter { it >= 0 }.sortedDescending().forEach { p.entryIds.removeAt(it); p.trackIds.removeAt(it) }
            ok(true)
        }
        patch("playlists/{id}/tracks") { r ->
            val p = ownPlaylist(r) ?: return@patch notFound()
            val from = p.entryIds.indexOf(r.q("playlistTrackId")!!.toInt())
            // toPosition counts from one.
            val to = (r.q("toPosition")!!.toInt() - 1).coerceIn(0, p.trackIds.size - 1)
            if (from !in p.trackIds.indices) return@patch notFound()
            p.trackIds.add(to, p.trackIds.removeAt(from))
            p.entryIds.add(to, p.entryIds.removeAt(from))
            ok(playlistJson(p))
        }
        put("playlists/{id}/image/cover") { r ->
            ownPlaylist(r)?.let { uploadedImages[image("playlist", it.id)] = r.filePart(); ok(loc(image("playlist", it.id))[0]) } ?: notFound() }

        // Tracks
        get("tracks/{id}", auth = false) { r -> if (r.id() in tracks) ok(trackJson(r.id(), r.userId)) else notFound() }
        post("tracks/get", auth = false) { r -> ok(r.json().asJsonArray.map { it.asInt }.filter { it in tracks }.map { trackJson(it, r.userId) }) }
        get("songs/{id}/lyrics", auth = false) { r -> if (r.id() == 1001) ok(mapOf("Value" to "[00:01.00]First light\r\n[00:05.00]on the testing ground\r\n[00:09]no fraction\r\n[00:12.00]past the skipped line")) else notFound() }
        get("tracks/{id}/context") { r -> ok(mapOf("IsInCollection" to (r.id() in collection(r.userId, "tracks")))) }
        put("collection/tracks/{id}") { r -> collectionChange(r, "tracks", tracks.keys, true) }
        delete("collection/tracks/{id}") { r -> collectionChange(r, "tracks", tracks.keys, false) }
        get("collection/tracks") { r -> paged(collection(r.userId, "tracks").map { trackJson(it, r.userId) }, r.q("offset")?.toInt(), r.q("count")?.toInt()) }

        // Albums and releases
        get("albums/newreleases", auth = false) { ok(releases.keys.map { albumJson(it) }) }
        get("albums/trending", auth = false) { r -> paged(releases.keys.map { albumJson(it) }, r.q("offset")?.toInt(), r.q("count")?.toInt()) }
        get("tags/albums", auth = false) { r -> paged(releases.keys.map { albumJson(it) }, r.q("offset")?.toInt(), r.q("count")?.toInt()) }
        // A track's release id also names its album (the song sheet and the song path open albums by it).
        get("albums/{id}", auth = false) { r -> (releaseOfAlbum(r.id()) ?: r.id().takeIf { it in releases })?.let { ok(albumJson(it)) } ?: notFound() }
        get("artists/{id}/albums", auth = false) { r -> listed(releases.filter { it.value.second == r.id() }.keys.map { albumJson(it) }) }
        get("releases/{id}/tracks", auth = false) { r -> if (r.id() in releases) ok(tracks.values.filter { it.releaseId == r.id() }.map { trackJson(it.id, r.userId) }) else notFound() }
        get("collection/releases") { r -> paged(collection(r.userId, "releases").map { releaseJson(it) }, r.q("offset")?.toInt(), r.q("count")?.toInt()) }
        get("releases/{id}/context") { r -> ok(mapOf("IsInCollection" to (r.id() in collection(r.userId, "releases")))) }
        put("collection/releases/{id}") { r -> collectionChange(r, "releases", releases.keys, true) }
        delete("collection/releases/{id}") { r -> collectionChange(r, "releases", releases.keys, false) }

        // Artists
        get("artists/trending", auth = false) { r -> paged(artists.keys.map { artistJson(it) }, r.q("offset")?.toInt(), r.q("count")?.toInt()) }
        get("tags/artists", auth = false) { r -> paged(artists.keys.map { artistJson(it) }, r.q("offset")?.toInt(), r.q("count")?.toInt()) }
        get("artists/{id}", auth = false) { r -> if (r.id() in artists) ok(artistJson(r.id())) else notFound() }
        get("artists/{id}/content", auth = false) { r -> if (r.id() in artists) ok(mapOf("Value" to gson.toJson(mapOf("contentKey" to "artist-${r.id()}",
                "Title" to loc(artists[r.id()]), "Items" to listOf(mapOf("Type" to "p", "Options" to emptyMap<String, String>(),
                "Text" to loc("${artists[r.id()]} make music for tests.")))))))
                else notFound() }
        get("artists/{id}/similar", auth = false) { r -> ok(artists.keys.filter { it != r.id() }.map { artistJson(it) }) }
        get("artists/{id}/tracks", auth = false) { r -> ok(tracks.values.filter { it.artistId == r.id() }.map { trackJson(it.id, r.userId) }) }
        // ArtistManager sends a page index and no count: the whole collection is page 0.
        get("collection/artists") { r -> collection(r.userId, "artists").map { artistJson(it) }.let { paged(it, (r.q("page")?.toInt() ?: 0) * it.size + 1, null) } }
        get("artists/{id}/context") { r -> ok(mapOf("IsFollowing" to (r.id() in collection(r.userId, "artists")))) }
        put("collection/artists/{id}") { r -> collectionChange(r, "artists", artists.keys, true) }
        delete("collection/artists/{id}") { r -> collectionChange(r, "artists", artists.keys, false) }
        delete("artists/{id}/votes") { r ->
            val ids = tracks.values.filter { it.artistId == r.id() }.map { it.id }
            votes.keys.removeIf { k -> k.startsWith("${r.userId}/") && k.substringAfter('/').toInt() in ids && votes[k] == r.q("type") }
            ok(true)
        }

        // Profiles
        get("profiles/byname/{name}", auth = false) { r -> accounts.firstOrNull { it.username == r.params[0] }?.let { ok(profileJson(it)) } ?: notFound() }
        get("profiles/{id}", auth = false) { r -> account(r.id())?.let { ok(profileJson(it)) } ?: notFound() }
        get("profiles/{id}/context") { r -> ok(mapOf("IsFollowing" to (r.id() in collection(r.userId, "users")))) }
        put("collection/users/{id}") { r -> collectionChange(r, "users", accounts.map { it.id }.toSet(), true) }
        delete("collection/users/{id}") { r -> collectionChange(r, "users", accounts.map { it.id }.toSet(), false) }

        // Feed
        get("feeds/{key}") { r ->
            if (feedFails) return@get Reply(500, mapOf("Message" to "The feed is unavailable."))
            val followed = collection(r.userId, "users")
            ok(playlists.values.filter { it.creatorId in followed }.map { p ->
                mapOf("SourceId" to "${p.creatorId}", "SourceType" to "user", "Image" to image("user", p.creatorId),
                        "DisplayName" to account(p.creatorId)?.displayName, "Date" to p.updated, "Action" to "created",
                        "TargetType" to "playlist", "TargetId" to "${p.id}", "TargetDisplayName" to p.name,
                        "TargetImage" to image("playlist", p.id), "Message" to null)
            })
        }

        // Search
        get("search", auth = false) { r -> if (searchFails) Reply(500, mapOf("Message" to "Search is unavailable.")) else search(r.q("q").orEmpty(), r.query["types"].orEmpty().map { it.trim('"') }) }

        // Pages and contents
        get("pages/carouselbylanguage", auth = false) { r ->
            ok(stations.keys.take(r.q("count")?.toInt() ?: 3).map { mapOf("ObjectType" to "station", "ObjectId" to it,
                    "Title" to loc(stations.getValue(it).name), "Image" to loc(image("banner", it)), "TileUrl" to "") })
        }
        get("pages/{name}/publicitems", auth = false) {
            ok(listOf(mapOf("ObjectType" to "station", "ObjectId" to 1, "Title" to loc("Pop Hits"), "Image" to loc(image("banner", 1)), "TileUrl" to ""),
                    mapOf("ObjectType" to "other", "ObjectId" to 0, "Title" to loc("Live tonight"), "Image" to loc(image("banner", 0)), "TileUrl" to "${base()}live")))
        }
        get("contents/{key}", auth = false) { r ->
            ok(mapOf("Value" to gson.toJson(mapOf("contentKey" to r.params[0], "Title" to loc("Discover"), "Items" to listOf(
                    mapOf("Type" to "h1", "Options" to emptyMap<String, String>(), "Text" to loc("Discover")),
                    mapOf("Type" to "stations_trending", "Options" to emptyMap<String, String>(), "Text" to loc("Trending stations")),
                    mapOf("Type" to "albums_newreleases", "Options" to emptyMap<String, String>(), "Text" to loc("New releases")))))))
        }

        // Packages (billing: unpaid unless a test sets purchasesComplete)
        get("packages/settings", auth = false) { ok(mapOf("SmsDescriptionKey" to null, "SmsDestination" to null, "SmsText" to null,
                "PackageDescriptionKey" to null, "CGHtmlRequired" to consentRequired, "CGHtmlWifiAllowed" to !consentRequired, "ShowPrices" to true,
                "AllowSinglePayment" to true)) }
        get("packages/{key}/costs") { ok(listOf(mapOf("CostId" to 7, "Currency" to "GBP", "Cost" to "4.99", "MerchantCode" to "CARD",
                "MerchantId" to 1, "Merchant" to mapOf("Name" to "Card", "MerchantId" to 1), "IsAutoRenew" to true,
                "DurationType" to "Month", "DurationLength" to 1, "Name" to loc("Premium monthly")))) }
        post("packages/{key}/purchasecost/{costId}") { r ->
            val transaction = UUID.randomUUID().toString()
            purchases[transaction] = r.userId!!
            when {
                r.q("otp") == null -> Reply(202, mapOf("TransactionId" to transaction, "ResponseCode" to "202", "ResponseDescription" to "A code was sent to confirm the purchase."))
                purchasesComplete -> ok(mapOf("TransactionId" to transaction, "ResponseCode" to "200", "ResponseDescription" to "Purchased"))
                else -> Reply(402, mapOf("TransactionId" to transaction, "ResponseCode" to "402", "ResponseDescription" to "The payment was not completed."))
            }
        }
        get("packages/checksubscriptionstatus") { if (purchasesComplete) ok(true) else oauthError("304", "The payment was not completed.") }
        get("packages/requestcancelsubscription") { r -> ok(subscribers.remove(r.userId)) }
        get("packages/consentgateway/{costId}") { r -> ok(mapOf("CGUrl" to "${base()}consent/${r.params[0]}",
                "SuccessRedirectUrl" to "${base()}consent/success", "FailureRedirectUrl" to "${base()}consent/failure")) }

        // Streams and plays
        post("plays/{deviceId}/{id}/token") { ok(mapOf("Token" to UUID.randomUUID().toString())) }
        post("plays/{deviceId}/{id}/stream") { r -> if (r.id(1) in tracks) ok("${base()}media/tracks/${r.id(1)}.wav") else notFound() }
        get("stakkars/{id}/streamlocation") { r -> if (r.id() == 7) ok("${base()}media/samples/7.wav") else notFound() }
        post("plays/{deviceId}") { ok(true) }
        post("plays/{deviceId}/offline") { ok(true) }
        post("plays/{deviceId}/download") { r -> downloadReports += r.json().asJsonArray.map { it.asInt }; ok(true) }
        get("media/tracks/{id}.wav", auth = false) { Reply(200, wav(), "audio/wav") }
        get("media/samples/{id}.wav", auth = false) { Reply(200, wav(), "audio/wav") }
        get("images/.*", auth = false) { r -> Reply(200, uploadedImages[r.path.removePrefix("/")] ?: PNG, "image/png") }
    }

    private val deviceTokens = ConcurrentHashMap<String, String>()

    private fun localised(e: com.google.gson.JsonElement?): String =
            e?.takeIf { it.isJsonArray }?.asJsonArray?.firstOrNull()?.asJsonObject?.get("Value")?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun ownPlaylist(r: Request) = playlists[r.id()]?.takeIf { it.creatorId == r.userId }

    private fun stationTracks(r: Request): Reply {
        val s = stations[r.id()] ?: return notFound()
        val count = r.q("count")?.toInt() ?: 5
        val ids = tracks.values.filter { it.artistId in s.artistIds }.map { it.id }
        return ok(ids.take(count).map { mapOf("Track" to trackJson(it, r.userId), "Vote" to votes["${r.userId}/$it"]) })
    }

    private fun collectionChange(r: Request, kind: String, known: Set<Int>, add: Boolean): Reply {
        if (r.id() !in known) return notFound()
        if (add) collection(r.userId, kind).add(r.id()) else collection(r.userId, kind).remove(r.id())
        return ok(true)
    }

    private fun search(q: String, types: List<String>): Reply {
        fun matches(name: String) = q.isNotBlank() && name.contains(q, ignoreCase = true)
        fun bucket(key: String, hits: List<Map<String, Any?>>) = mapOf("key" to key, "results" to mapOf("hits" to mapOf("hits" to hits.map { mapOf("_source" to it) })))
        val buckets = types.map { type ->
            when (type) {
                "artist" -> bucket(type, artists.filter { matches(it.value) }.map { mapOf("id" to it.key, "name" to it.value, "meta" to listOf(mapOf("image" to image("artist", it.key), "wilson_score" to 0.5))) })
                "station" -> bucket(type, stations.values.filter { matches(it.name) }.map { mapOf("id" to it.id, "name" to it.name,
                        "images" to listOf(mapOf("language" to "en", "value" to image("station", it.id))), "station_type" to it.type, "wilson_score" to 0.9) })
                "user" -> bucket(type, accounts.filter { it.isPublic && it.id <= 2 && matches(it.displayName) }.map { mapOf("id" to it.id, "name" to it.displayName, "image" to image("user", it.id), "verified" to false) })
                "album" -> bucket(type, releases.filter { matches(it.value.first) }.map { (id, v) -> mapOf("id" to v.third, "name" to v.first,
                        "meta" to listOf(mapOf("image" to image("release", id), "wilson_score" to 0.4)), "artists" to listOf(mapOf("id" to v.second, "name" to artists[v.second]))) })
                "playlist" -> bucket(type, playlists.values.filter { matches(it.name) }.map { mapOf("id" to it.id, "name" to it.name,
                        "images" to listOf(mapOf("language" to "en", "value" to image("playlist", it.id))),
                        "meta" to listOf(mapOf("track_count" to it.trackIds.size, "creator_name" to account(it.creatorId)?.displayName, "wilson_score" to 0.3))) })
                "song" -> bucket(type, tracks.values.filter { matches(it.name) }.map { mapOf("id" to it.id, "name" to it.name,
                        "artists" to listOf(mapOf("id" to it.artistId, "name" to artists[it.artistId])),
                        "meta" to listOf(mapOf("album_image" to image("release", it.releaseId), "album_id" to releases.getValue(it.releaseId).third, "wilson_score" to 0.2))) })
                else -> bucket(type, emptyList())
            }
        }
        return ok(buckets)
    }

    /** One second of a 440 Hz tone, 8 kHz mono 8-bit PCM. */
    private fun wav(): ByteArray {
        val rate = 8000
        val data = ByteArray(rate) { i -> (128 + 100 * Math.sin(2 * Math.PI * 440 * i / rate)).toInt().toByte() }
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray()).putInt(36 + data.size).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
                .putInt(rate).putInt(rate).putShort(1).putShort(8).put("data".toByteArray()).putInt(data.size)
        return header.array() + data
    }

    // ---- routing ------------------------------------------------------------------------------
    private fun add(method: String, pattern: String, auth: Boolean, handle: (Request) -> Reply) {
        val regex = Regex("/" + pattern.replace(".", "\\.").replace("\\.*", ".*").replace(Regex("\\{[^/]+?\\}"), "([^/]+)"))
        routes.add(Route(method, regex, auth, handle))
    }
    private fun get(p: String, auth: Boolean = true, h: (Request) -> Reply) = add("GET", p, auth, h)
    private fun post(p: String, auth: Boolean = true, h: (Request) -> Reply) = add("POST", p, auth, h)
    private fun put(p: String, auth: Boolean = true, h: (Request) -> Reply) = add("PUT", p, auth, h)
    private fun patch(p: String, auth: Boolean = true, h: (Request) -> Reply) = add("PATCH", p, auth, h)
    private fun delete(p: String, auth: Boolean = true, h: (Request) -> Reply) = add("DELETE", p, auth, h)

    private fun base() = "http://127.0.0.1:$port/"
    private val stakkar = mapOf("Id" to 7, "Publisher" to mapOf("Profile" to mapOf("Id" to 2, "Name" to "Alice", "Image" to image("user", 2))),
            "Type" to "Audio", "Links" to null, "BannerUrl" to "https://mjamsmm.example/offers/7", "BannerImage" to loc(image("banner", 7)), "HideDialog" to false)

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.rawPath
            val query = parseQuery(exchange.requestURI.rawQuery)
            val body = exchange.requestBody.readBytes()
            val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            val userId = bearer?.let { accessTokens[it] }
            var found: Reply? = null
            for (route in routes) {
                if (route.method != exchange.requestMethod) continue
                val match = route.pattern.matchEntire(path) ?: continue
                found = if (route.auth && userId == null) Reply(401, mapOf("Message" to "Authorization has been denied for this request."))
                else route.handle(Request(exchange.requestMethod, path, query, body, userId, match.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }))
                break
            }
            found ?: notFound()
        } catch (e: Exception) {
            Reply(400, mapOf("Message" to (e.message ?: e.javaClass.simpleName)))
        }
        val bytes = when (val b = reply.body) {
            is ByteArray -> b
            is String -> if (reply.contentType == "application/json") gson.toJson(b).toByteArray() else b.toByteArray()
            else -> gson.toJson(b).toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    fun stop() = server.stop(0)

    companion object {
        private val PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkaPhfDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")

        private fun parseQuery(raw: String?): Map<String, List<String>> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
                .map { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
                .groupBy({ URLDecoder.decode(it.first, "UTF-8") }, { it.second })

        /** Starts a fresh server (new data set) on the port the app's setting `backend.port` names. */
        @JvmStatic
        fun start(port: Int = System.getProperty("backend.port", "8099").toInt()): StandInBackend {
            val backend = StandInBackend(port)
            backend.register()
            backend.server.createContext("/") { backend.handle(it) }
            backend.server.start()
            return backend
        }
    }
}
