/*
 * Tests account sign-in on StudentLoginActivity. The sample package is seeded first, and then a
 * third student is added to project p1 on FakeBackend only. A wrong password shows an error toast
 * and starts nothing. The right password for a seeded student opens PersonInfoActivity and sets
 * currentUser. The added student is sent to WebViewActivity with a LoginData. The test ends by
 * checking the password toggle, the clear button and the scan button.
 */
package com.aldaza.flychess.answer

import android.text.method.PasswordTransformationMethod
import android.view.View
import com.aldaza.flychess.AppTest
import com.aldaza.flychess.R
import com.aldaza.flychess.data.LoginData
import com.aldaza.flychess.stub.FakeBackend
import com.aldaza.flychess.view.MainActivity
import com.aldaza.flychess.view.PersonInfoActivity
import com.aldaza.flychess.view.StudentLoginActivity
import com.aldaza.flychess.view.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AccountSignInTest : AppTest() {
    @Test
    fun accountSignInChecksPasswordLocallyOrOnline() {
        seedPackage()
        // This student is added after seedPackage, so st3 exists on FakeBackend but is not in the
        // package saved on the device.
        FakeBackend.projects["p1"]!!.students += FakeBackend.Student("st3", "1003", "654321", "李三")
        val login = Robolectric.buildActivity(StudentLoginActivity::class.java).setup().get()
        val b = login.binding
        // Each attempt overwrites both fields before the click, so input from an earlier attempt
        // does not carry over.
        fun signIn(account: String, password: String) {
            b.etAccount.setText(account)
            b.etPassword.setText(password)
            b.btnLogin.performClick()
        }

        signIn("1001", "000000")
        waitFor("wrong password") { ShadowToast.showedCustomToast("账号或密码错误", R.id.toast_msg) }
        // The queue is empty here, so the failed attempt started no screen.
        assertNull(shadowOf(app).nextStartedActivity)

        signIn("1001", "123456")
        assertEquals(PersonInfoActivity::class.java.name, nextStarted().component!!.className)
        assertEquals("st1", app.currentUser!!.oid)

        signIn("1003", "654321")
        nextStarted().let {
            assertEquals(WebViewActivity::class.java.name, it.component!!.className)
            assertEquals(LoginData("1003", "p1", "654321"), it.getSerializableExtra("data"))
        }

        // The password starts out shown, and each click on icShow switches between hidden and
        // shown.
        assertTrue(b.etPassword.transformationMethod !is PasswordTransformationMethod)
        b.icShow.performClick()
        assertTrue(b.etPassword.transformationMethod is PasswordTransformationMethod)
        b.icShow.performClick()
        assertTrue(b.etPassword.transformationMethod !is PasswordTransformationMethod)
        // One click on icDel empties the account field, hides icDel itself and dims btnLogin. The
        // three checks that follow all come from this click.
        b.icDel.performClick()
        assertEquals("", b.etAccount.text.toString())
        assertEquals(View.GONE, b.icDel.visibility)
        assertEquals(0.3f, b.btnLogin.alpha)

        // The scan button does not scan here. It hands over to MainActivity with the action extra
        // set to scan.
        b.btnScan.performClick()
        nextStarted().let {
            assertEquals(MainActivity::class.java.name, it.component!!.className)
            assertEquals("scan", it.getStringExtra("action"))
        }
    }
}
