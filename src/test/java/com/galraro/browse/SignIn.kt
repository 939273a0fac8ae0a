package com.galraro.browse

import android.support.v7.widget.RecyclerView
import android.view.View
import com.galraro.application.TunedApplication
import com.galraro.di.AppComponent
import com.galraro.di.providers.UseCaseFactory
import org.robolectric.RuntimeEnvironment

/** The app's component, as TunedApplication built it. */
fun component(): AppComponent = (RuntimeEnvironment.getApplication() as TunedApplication).applicationComponent

/** Signs in as the stand-in's user through the app's own login use case, as LoginActivity does. */
fun signIn(username: String = "demo", password: String = "secret") {
    val c = component()
    // blockingGet waits for the login to finish, so the caller's next step runs signed in; a
    // failed login throws here.
    UseCaseFactory().provideLoginUseCase(c.getAuthService(), c.getUserService(), c.getDeviceStore(), c.getLibraryStore(),
            c.getPreferenceService(), c.getLoginManager(), c.getAppPreferences()).loginWithCredentials(username, password).blockingGet()
}

/** The row the list's adapter binds at position, as RecyclerView itself creates and binds it. */
@Suppress("UNCHECKED_CAST")
fun row(list: RecyclerView, position: Int): View {
    // The unchecked cast lets createViewHolder and bindViewHolder take a plain ViewHolder.
    val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    // Each call creates a new holder, so the returned view is not the one shown in the list.
    val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
    adapter.bindViewHolder(holder, position)
    return holder.itemView
}
