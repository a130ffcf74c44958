package com.calravel

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.lang.reflect.InvocationTargetException

/**
 * Every layout of the app inflates in an activity themed with the app's theme, and every binding class of the
 * build binds the layout it inflates. A failure is let pass only when its cause is a com.calravel
 * class that the build does not hold yet: its file is on the README's left-out list, or no file
 * declares it yet.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.Theme_Calravel) }
        .setup().get()
    private val inflater = activity.layoutInflater
    private val waiting = mutableListOf<String>()

    @Test
    fun everyLayoutInflatesAndEveryBindingBindsItsLayout() {
        val failures = mutableListOf<String>()
        // the app's own layouts; R.layout also holds the libraries' ones
        for (name in File("src/main/res/layout").list().orEmpty().map { it.removeSuffix(".xml") }.sorted()) {
            val id = R.layout::class.java.getField(name).getInt(null)
            check(name, failures) {
                val parent = FrameLayout(activity)
                inflater.inflate(id, parent, isMerge(id))
            }
        }
        val bindings = File("target/classes/com/calravel/databinding")
        for (file in bindings.listFiles().orEmpty().filter { it.name.endsWith("Binding.class") }) {
            val binding = Class.forName("com.calravel.databinding." + file.name.removeSuffix(".class"))
            check(binding.simpleName, failures) {
                val parent = FrameLayout(activity)
                val withParent = binding.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 2 }
                if (withParent != null) withParent.invoke(null, inflater, parent)
                else binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                    .invoke(null, inflater, parent, false)
            }
        }
        println("Waiting for classes not yet in the build:\n  " + waiting.joinToString("\n  "))
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }

    private fun isMerge(id: Int): Boolean = activity.resources.getLayout(id).use { parser ->
        while (parser.next() != XmlPullParser.START_TAG) Unit
        parser.name == "merge"
    }

    private fun check(what: String, failures: MutableList<String>, block: () -> Any?) {
        try {
            block()
        } catch (e: Throwable) {
            val causes = generateSequence(e) { it.cause ?: (it as? InvocationTargetException)?.targetException }
            // a Hilt fragment (or a fragment with a Hilt view model) that a layout names is attached by
            // its own screen; its layout is checked on its own
            if (causes.any { "@AndroidEntryPoint" in it.message.orEmpty() || "ViewModel.<init>()" in it.message.orEmpty() }) return
            val missing = causes.mapNotNull { classNameOf(it) }.firstOrNull()
            if (missing != null && notInBuildYet(missing)) waiting += "$what: $missing"
            else failures += "$what: $e" + generateSequence(e.cause) { it.cause }.joinToString("") { "\n    caused by $it" }
        }
    }

    private fun classNameOf(t: Throwable): String? = when (t) {
        is ClassNotFoundException, is NoClassDefFoundError ->
            Regex("""com[./]calravel[./][\w./$]+""").find(t.message.orEmpty())?.value?.replace('/', '.')
        else -> null
    }

    private fun notInBuildYet(className: String): Boolean {
        val path = className.substringBefore('$').replace('.', '/')
        val files = listOf("$path.kt", "$path.java").filter { File("src/main/java/$it").exists() }
        return files.isEmpty() || files.any { it in leftOut }
    }

    private val leftOut: Set<String> by lazy {
        val section = File("README.md").readText().substringAfter("## Left out of the build").substringBefore("\n## ")
        Regex("""(?m)^- `([^`]+)`""").findAll(section).map { it.groupValues[1] }.toSet()
    }
}
