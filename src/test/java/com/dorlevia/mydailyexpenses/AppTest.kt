/*
 * App.getInstance, given the running application, returns that same object, which assertSame
 * checks by identity.
 */
package com.dorlevia.mydailyexpenses

import com.dorlevia.mydailyexpenses.util.App
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun getInstanceReturnsTheRunningApplication() {
        val running = RuntimeEnvironment.getApplication()
        assertSame(running, App.getInstance(running))
    }
}
