package com.galraro.auth

import android.appwidget.AppWidgetManager
import com.galraro.BackendTest
import com.galraro.application.TunedApplication
import com.galraro.service.music.MusicPlayerServiceImpl
import com.galraro.service.sync.SyncServiceImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class AppStartTest : BackendTest() {

    @Test
    fun onCreateBuildsComponentsStartsServicesAndUpdatesWidget() {
        val app = RuntimeEnvironment.getApplication() as TunedApplication
        assertNotNull(app.applicationComponent.getUserService())
        // nextStartedService hands out services in start order, so this also checks that the
        // player is started before sync.
        val started = listOf(shadowOf(app).nextStartedService, shadowOf(app).nextStartedService).map { it?.component?.className }
        assertEquals(listOf(MusicPlayerServiceImpl::class.java.name, SyncServiceImpl::class.java.name), started)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE })
    }
}
