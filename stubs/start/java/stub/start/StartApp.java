/*
 * The start, not a test of the app: starts the stand-in server, then runs the app under Robolectric
 * from its launcher (InitApp, SplashActivity) as a first-time user would, and writes a picture of
 * each screen it reaches under target/screens. Run it with the README's start command.
 */
package stub.start;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evtevia.shopassistant.AppDriver;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.module.account.login.LoginActivity;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.module.splash.ShopListActivity;
import com.evtevia.shopassistant.module.splash.SplashActivity;
import com.evtevia.shopassistant.weight.IconRadioButton;
import com.evtevia.shopassistant.weight.MyCommonTabLayout;
import com.evtevia.shopassistant.weight.UnderLineEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final AppDriver app = new AppDriver().start();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        app.launch(SplashActivity.class, launcher);
        app.shot("01-consent");
        app.dialog().findViewById(R.id.tv_agree).performClick();

        app.follow(LoginActivity.class);
        app.shot("02-login");
        ((UnderLineEditText) app.view(R.id.et_account)).setText("demo_admin");
        ((UnderLineEditText) app.view(R.id.et_password)).setText("demo1234");
        ((IconRadioButton) app.view(R.id.radio_agreement)).setChecked(true);
        app.click(R.id.tv_login);

        ShopListActivity shops = app.follow(ShopListActivity.class);
        app.waitUntil("shop list", () -> shops.findViewById(R.id.recycler_list) != null
                && ((android.support.v7.widget.RecyclerView) shops.findViewById(R.id.recycler_list)).getChildCount() > 0);
        app.shot("03-shop-list");
        android.support.v7.widget.RecyclerView list = shops.findViewById(R.id.recycler_list);
        list.getChildAt(1).performClick();

        NavActivity nav = app.follow(NavActivity.class);
        app.waitUntil("home", () -> nav.getSupportFragmentManager().getFragments().size() > 0);
        app.shot("04-home");
        MyCommonTabLayout tabs = nav.findViewById(R.id.tab_nav_bottom);
        for (int i = 1; i < tabs.getChildCount(); i++) {
            tabs.getTabView(i).performClick();
            app.idle();
            app.shot(String.format("05-tab-%d", i));
        }
    }
}
