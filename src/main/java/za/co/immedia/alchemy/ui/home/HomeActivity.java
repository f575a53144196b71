/*
 * Shows an About button and, when billboards are stored, a button that opens them in the
 * billboards screen. The list is read again on every onResume, so coming back from the billboards
 * screen hides the button once none remain.
 */
package za.co.immedia.alchemy.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.Serializable;
import java.util.List;

import za.co.immedia.alchemy.R;
import za.co.immedia.alchemy.di.interfaces.AlchemyComponent;
import za.co.immedia.alchemy.ui.base.BaseActivity;
import za.co.immedia.alchemy.ui.settings.AboutSettingsActivity;
import za.co.immedia.helperkit.helper.AppHelper;
import za.co.immedia.smartbillboards.activities.SmartBillboardActivity;
import za.co.immedia.smartbillboards.models.SmartBillboardModel;

/**
 * The app's main screen: it reopens the stored billboards and leads to the About screen.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.home_about_button).setOnClickListener(v ->
                startActivity(new Intent(this, AboutSettingsActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The billboards screen stores back what is left after the user acted on one.
        List<SmartBillboardModel> billboards = AppHelper.getInstance().getSmartBillboards(this);
        Button billboardsButton = findViewById(R.id.home_billboards_button);
        // GONE rather than INVISIBLE, so the button takes no space when the list is null or empty.
        billboardsButton.setVisibility(billboards == null || billboards.isEmpty() ? View.GONE : View.VISIBLE);
        // The listener captures the list read in this onResume; each later resume sets a new
        // listener with the fresh list.
        billboardsButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, SmartBillboardActivity.class);
            intent.putExtra(getString(R.string.smart_billboards_list), (Serializable) billboards);
            intent.putExtra(getString(R.string.launching_activity), "home.activity");
            startActivity(intent);
        });
    }

    /**
     * Home injects nothing, so there is no component to build.
     */
    @Override
    protected void setupComponent(AlchemyComponent alchemyComponent) {
    }
}
