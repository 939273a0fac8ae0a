package com.galraro.data.profile

import com.galraro.data.profile.model.Profile
import com.galraro.data.profile.model.response.ProfileContext
import com.galraro.data.storage.ProfileService
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Other users' profiles from the metadata service; following them through the services one.
 */
class ProfileManager(metadataRetrofit: Retrofit, servicesRetrofit: Retrofit) : ProfileService {

    /**
     * The parameters are metadata first, then services. ArtistManager takes them the other way
     * round.
     */
    private val profileMetadataApi = metadataRetrofit.create(ProfileMetadataApi::class.java)
    private val profileServiceApi = servicesRetrofit.create(ProfileServiceApi::class.java)

    /**
     * Profiles come straight from the server each time and are never stored locally.
     */
    override fun getProfile(userId: Int): Single<Profile> = profileMetadataApi.profile(userId)

    override fun getProfileByName(username: String): Single<Profile> = profileMetadataApi.profileByName(username)

    override fun followUser(userId: Int): Single<Any> = profileServiceApi.follow(userId)

    override fun unfollowUser(userId: Int): Single<Any> = profileServiceApi.unfollow(userId)

    override fun isFollowingUser(userId: Int): Single<Boolean> = profileServiceApi.userContext(userId).map { it.isFollowing }

    private interface ProfileMetadataApi {
        @GET("profiles/{id}")
        fun profile(@Path("id") userId: Int): Single<Profile>

        /**
         * Retrofit percent-encodes the username, so a slash in it stays inside the one path
         * segment.
         */
        @GET("profiles/byname/{username}")
        fun profileByName(@Path("username") username: String): Single<Profile>
    }

    /**
     * Follow state and follow changes go to the services base URL; profile reads go to metadata.
     */
    private interface ProfileServiceApi {
        @GET("profiles/{id}/context")
        fun userContext(@Path("id") userId: Int): Single<ProfileContext>

        @PUT("collection/users/{id}")
        fun follow(@Path("id") userId: Int): Single<Any>

        @DELETE("collection/users/{id}")
        fun unfollow(@Path("id") userId: Int): Single<Any>
    }
}
