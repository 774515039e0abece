/*
 * Replaces ui-test-junit4 under Robolectric: it records every Compose root as it is created,
 * advances the main looper, and lays the roots out so their semantics trees are current. Tests
 * then find merged semantics nodes by text, role or editable state and call their semantics
 * actions directly, and each action is followed by another idle. The weak set of roots is the only
 * shared state. The object's init must run before any activity builds a Compose root, or that root
 * is never seen, so AppTest touches the object before each test.
 */
package me.quanebex.rikkahub

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Collections
import java.util.WeakHashMap
import org.junit.After
import org.junit.Before

/** Stands in for ui-test-junit4 (not served here): reads the Compose semantics of a window and acts on its nodes. */
object ComposeTestKit {
    // Every Compose root made from now on, as ui-test finds them.
    private val created = Collections.newSetFromMap(WeakHashMap<ViewRootForTest, Boolean>())

    init {
        // The callback is a single global hook, so only roots created after this object is first
        // touched are recorded. The weak set lets roots of finished activities be collected
        // without explicit removal.
        ViewRootForTest.onViewCreatedCallback = { created += it }
    }

    /** Runs the main looper, and lays out the Compose roots as a drawn window would. */
    fun idle() {
        // Runs three rounds of 200 ms of looper time followed by a layout pass, so work that one
        // layout posts is run and laid out in the next round.
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // Only attached roots are laid out, which skips roots left behind by activities whose
            // windows are gone.
            created.filter { it.view.isAttachedToWindow }.forEach { it.measureAndLayoutForTest() }
        }
    }

    /**
     * Ends what a test left on screen, as ui-test does: a composition left running may post to
     * Compose's main dispatcher from another thread (a toast's delay), and a post that Robolectric
     * drops when it clears the looper between tests stops Compose for the rest of the run.
     */
    fun disposeAll() {
        // The recorded root view sits inside the AbstractComposeView that owns the composition, so
        // the composition is disposed through that parent.
        created.forEach { (it.view.parent as? AbstractComposeView)?.disposeComposition() }
        created.clear()
        // Runs what the disposal posted now, before Robolectric resets the looper for the next
        // test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    /** Idles until [condition] holds, for work that runs off the main thread. */
    fun waitUntil(condition: () -> Boolean) {
        // Makes up to 100 attempts. Each one gives 600 ms of looper time plus 20 ms of real sleep
        // for background threads, so the limit is about two seconds of real time.
        repeat(100) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met")
    }

    /**
     * Walks the view tree depth first and stops descending at a Compose root, so the roots come
     * back in child order.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Merging folds a button's child text into the button's own node, so a node found by its label
     * also carries the button's OnClick.
     */
    fun nodes(view: View): List<SemanticsNode> =
        roots(view).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    /**
     * Combines visible text with content descriptions, so an icon-only button can be found by its
     * description.
     */
    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text) ?: emptyList()).map { it.text } +
            (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    fun allTexts(view: View): List<String> = nodes(view).flatMap(::texts)

    /**
     * Matches whole strings only, not substrings. On failure the error lists every text on screen
     * to help locate the right node.
     */
    fun node(view: View, text: String): SemanticsNode =
        nodes(view).firstOrNull { text in texts(it) }
            ?: throw AssertionError("no node with text '$text' among ${allTexts(view)}")

    fun click(node: SemanticsNode) {
        // Invokes the semantics action directly, with no touch events, so hit-testing and overlap
        // are not exercised.
        val action = node.config.getOrNull(SemanticsActions.OnClick)?.action
            ?: throw AssertionError("node has no click action")
        action()
        idle()
    }

    fun click(view: View, text: String) = click(node(view, text))

    /** The text fields, in the order they are laid out. */
    fun fields(view: View): List<SemanticsNode> =
        nodes(view).filter { SemanticsActions.SetText in it.config }

    /**
     * Returns an empty string for nodes that have no editable text, rather than null.
     */
    fun SemanticsNode.value(): String = config.getOrNull(SemanticsProperties.EditableText)?.text ?: ""

    fun type(field: SemanticsNode, text: String) {
        // SetText replaces the field's whole content; it does not append.
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        idle()
    }

    /**
     * A node counts as enabled exactly when it lacks the Disabled property.
     */
    fun enabled(node: SemanticsNode) = SemanticsProperties.Disabled !in node.config

    /** The buttons of the top bar, left to right: the back button first, then the actions. */
    fun topBarButtons(view: View): List<SemanticsNode> {
        // Keeps the buttons whose top edge is on the highest row, then sorts them by their left
        // edge. If there are no buttons at all, minOf throws.
        val buttons = nodes(view).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }
        val top = buttons.minOf { it.boundsInRoot.top }
        return buttons.filter { it.boundsInRoot.top == top }.sortedBy { it.boundsInRoot.left }
    }

    /** Starts the app's launcher activity and lets its first screen settle. */
    fun startApp(): RouteActivity = Robolectric.buildActivity(RouteActivity::class.java).setup().get().also { idle() }

    /** A new start of the app's process: Koin and its stores are made anew from what is on disk. */
    fun restartApp() {
        // Koin is stopped first so that the app's onCreate can start it again from the files on
        // disk.
        stopKoin()
        ApplicationProvider.getApplicationContext<RikkaHubApp>().onCreate()
    }

    /**
     * Resolves from the global Koin context, so it only works while the app has Koin started.
     */
    inline fun <reified T : Any> koinGet(): T = GlobalContext.get().get()
}

/** A test that starts the app: the test kit watches for Compose roots; after each test they are disposed and Koin stops. */
abstract class AppTest {
    @Before
    fun watchComposeRoots() {
        // Referencing the object forces its init to run, which installs the root callback before
        // the test starts any activity.
        ComposeTestKit
    }

    @After
    fun stopApp() {
        // Compositions are disposed before Koin stops, and both happen after every test, even one
        // that failed.
        ComposeTestKit.disposeAll()
        stopKoin()
    }
}
