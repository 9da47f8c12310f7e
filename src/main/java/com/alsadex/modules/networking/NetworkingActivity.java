/*
 * Hosts the networking screen by showing a NetworkingFragment and answering its five callback
 * interfaces, mostly by starting other activities. Logout, the relaunch check and the card button
 * all read or clear the visit card kept in the NetworkingModuleProvider singleton. That shared
 * card decides whether the user goes to NetworkingConnectionActivity or to the card's details
 * screen.
 */
package com.alsadex.modules.networking;

import android.content.Intent;
import android.os.Bundle;

import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.networking.encounters.NetworkingEncountersActivity;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsActivity;
import com.alsadex.modules.networking.login.NetworkingConnectionActivity;
import com.alsadex.modules.networking.webview.NetworkingWebActivity;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

public class NetworkingActivity extends AbstractBasicActivity implements
        NetworkingFragment.OnLogoutListener, NetworkingFragment.OnCheckRelaunchConnectionListener,
        NetworkingFragment.OnLaunchEncountersListener, NetworkingFragment.OnLaunchNetworkingWebviewListener,
        NetworkingFragment.OnLaunchMCardListener {

    private static final long serialVersionUID = -1757469380877437309L;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent swaps in a fresh NetworkingFragment. Android throws
        // IllegalStateException when a transaction is committed after the state is saved; it is
        // swallowed here, so in that case the old fragment simply stays.
        try {
            getSupportFragmentManager().beginTransaction()
                    .replace(getResourceFragment(), getFragment()).commit();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    protected AbstractBasicFragment getFragment() {
        return new NetworkingFragment();
    }

    @Override
    protected String getFragmentTag() {
        return null;
    }

    @Override
    public void onLogout() {
        // The card is cleared before relaunching. This way onCheckRelaunchConnection and
        // onLaunchMCard see no card afterwards, and finish() takes this screen off the back stack.
        NetworkingModuleProvider.getInstance().clearMyVisitCard();

        relaunchConnection();

        this.finish();
    }

    private void relaunchConnection() {
        Intent intent = new Intent(this, NetworkingConnectionActivity.class);
        startActivity(intent);
    }

    /**
     * Returns true only when it has itself started the connection screen, so the caller can stop.
     * Example: with no card, connection types null, [] or ["guest"] give false, while
     * ["guest","pro"] starts the connection screen and gives true. With a card present it always
     * returns false.
     */
    @Override
    public boolean onCheckRelaunchConnection() {
        if (NetworkingModuleProvider.getInstance().getMyVisitCard() == null) {
            String[] connections = NetworkingModuleProvider.getInstance()
                    .getConnectionTypes();
            if (connections == null
                    || connections.length == 0
                    || (connections.length == 1 && connections[0] != null && connections[0]
                            .equals("guest"))) {
                return false;
            } else {
                relaunchConnection();
                return true;
            }
        }

        return false;
    }

    @Override
    public void onLaunchEncounters() {
        Intent intent = new Intent(this, NetworkingEncountersActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onLaunchNetworkingWebview(String url, String type) {
        Intent i = new Intent(NetworkingActivity.this,
                NetworkingWebActivity.class);
        // The URL and type travel as the string extras "key_url" and "type".
        i.putExtra("key_url", url);
        i.putExtra("type", type);
        startActivity(i);
    }

    @Override
    public void onLaunchMCard() {
        Encounter card = NetworkingModuleProvider.getInstance()
                .getMyVisitCard();
        // Without a stored card the user is sent to the connection screen; otherwise the card's
        // details open, looked up by its id under "key_encounter_id".
        if (card == null) {
            Intent i = new Intent(this, NetworkingConnectionActivity.class);
            startActivity(i);
        } else {
            Intent intent = new Intent(this, EncounterDetailsActivity.class);
            intent.putExtra("key_encounter_id", card.getId());
            startActivity(intent);
        }
    }
}
