/*
 * Hosts the app's single Compose screen: a themed navigation host with its pages, under a toast
 * overlay. onCreate makes the nav controller and wraps it in a Navigator kept on the activity. It
 * provides that navigator and one ToasterState to every page through composition locals. AppRoutes
 * maps each route type to its page and reads the page's arguments from the back-stack entry.
 */
package me.quanebex.rikkahub

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import me.quanebex.rikkahub.data.repository.DEFAULT_MEMORY_ID
import me.quanebex.rikkahub.ui.context.LocalNavController
import me.quanebex.rikkahub.ui.context.LocalToaster
import me.quanebex.rikkahub.ui.context.Navigator
import me.quanebex.rikkahub.ui.pages.memory.MemoryFilePage
import me.quanebex.rikkahub.ui.pages.setting.SettingMediaProviderDetailPage
import me.quanebex.rikkahub.ui.theme.RikkahubTheme
import me.quanebex.ui.toast.Toaster
import me.quanebex.ui.toast.ToasterState

// Declares no top-level members: RouteActivityKt is the Java class of the same name.
class RouteActivity : ComponentActivity() {
    /** The navigator of the shown content, set when it is composed. */
    lateinit var navigator: Navigator
        /**
         * Only this activity assigns it, during composition; reading it before setContent has
         * composed throws, as any unset lateinit does.
         */
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            RikkahubTheme {
                val navController = rememberNavController()
                // remember, keyed on the controller, keeps one Navigator across recompositions,
                // while the assignment refreshes the field each time this runs.
                navigator = remember(navController) { Navigator(navController, this) }
                val toaster = remember { ToasterState() }
                CompositionLocalProvider(LocalNavController provides navigator, LocalToaster provides toaster) {
                    Box(modifier = Modifier.fillMaxSize()) {
                        AppRoutes(navController)
                        // Placed after the routes in the Box, so the toasts draw above whatever
                        // page is shown.
                        Toaster(toaster, Modifier.align(Alignment.BottomCenter))
                    }
                }
            }
        }
    }

    /** The routes whose pages this app holds. It opens on a new file of the default memory. */
    @Composable
    private fun AppRoutes(navController: NavHostController) {
        NavHost(navController, startDestination = Screen.MemoryFile(memoryId = DEFAULT_MEMORY_ID)) {
            composable<Screen.MemoryFile> { entry ->
                val route = entry.toRoute<Screen.MemoryFile>()
                MemoryFilePage(route.memoryId, route.path)
            }
            // The provider id travels as a string, and the page compares it with each provider's
            // id in string form.
            composable<Screen.SettingMediaProviderDetail> { entry ->
                SettingMediaProviderDetailPage(entry.toRoute<Screen.SettingMediaProviderDetail>().providerId)
            }
        }
    }
}
