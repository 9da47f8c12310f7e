/*
 * Checks the counts shown by a NetworkingAdapter for the current event. Three encounters are
 * stored, two in event 1001 and one in event 1002. The adapter is then built from three network
 * items, whose types are whothere, whogo and msge. It lists five elements: the three items, then
 * an encounter element, then an MCard element. Before any server counts exist, every element
 * reports -1 except the encounter element. Once NetworkingModuleProvider has saved a JSON body of
 * counts, refreshItemsCount makes each item show the count stored under its own type.
 */
package com.alsadex.modules.networking.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.greendaodatabase.NetworkItem;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The counts of the networking home: the server's counts of each entry, the encounters met. */
@RunWith(RobolectricTestRunner.class)
public class NetworkingAdapterTest {

    /**
     * Builds a network item whose type and name are both the given string, so the adapter can
     * match it to a server count by type.
     */
    private static NetworkItem item(String type) {
        NetworkItem item = new NetworkItem();
        item.setType(type);
        item.setName(type);
        return item;
    }

    @Test
    public void entriesShowNoCountUntilTheServerGivesOneThenItsOwnAndTheEncountersTheirs() {
        // The event is set before the rows and the adapter are created, so the adapter counts
        // against event 1001.
        Application.setEventId(1001);
        Application.getDaoSession().getEncounterDao().insert(new Encounter(null, 1001L, "Sophie Lambert", null, null, null,
                null, null, null, null, null, null, false, null));
        Application.getDaoSession().getEncounterDao().insert(new Encounter(null, 1001L, "Moi", null, null, null,
                null, null, null, null, null, null, true, null));
        // This row belongs to event 1002, which is not the current event; the encounter count of 1
        // below shows that the adapter does not simply count all three rows.
        Application.getDaoSession().getEncounterDao().insert(new Encounter(null, 1002L, "Hélène Roux", null, null, null,
                null, null, null, null, null, null, false, null));
        NetworkingAdapter adapter = new NetworkingAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(item("whothere"), item("whogo"), item("msge")), null);

        // Three items plus one encounter element plus one MCard element make 5.
        assertEquals(5, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof NetworkingListElement.NetworkElement);
        assertTrue(adapter.getItem(2) instanceof NetworkingListElement.MessageElement);
        assertTrue(adapter.getItem(3) instanceof NetworkingListElement.EncounterElement);
        assertTrue(adapter.getItem(4) instanceof NetworkingListElement.MCardElement);
        // The only count known before the server answers is the encounter element's 1, which comes
        // from the local encounter rows.
        assertEquals(Arrays.asList(-1, -1, -1, 1, -1), counts(adapter));

        // The JSON keys come in a different order from the items, so the counts 7, 0 and 4 can
        // only land where expected if they are matched by type rather than by position.
        assertTrue(NetworkingModuleProvider.getInstance().saveItemsCount(new ByteArrayInputStream(
                "{\"msge\":4,\"whogo\":0,\"whothere\":7}".getBytes(StandardCharsets.UTF_8))));
        adapter.refreshItemsCount();
        // A server count of 0 for whogo shows as 0, which is not the same as -1, and the MCard
        // element stays at -1 because it has no count of its own.
        assertEquals(Arrays.asList(7, 0, 4, 1, -1), counts(adapter));
    }

    /**
     * Collects getCount from each element in adapter order, which gives one list to compare
     * against the expected counts.
     */
    private static java.util.List<Integer> counts(NetworkingAdapter adapter) {
        java.util.List<Integer> out = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) out.add(adapter.getItem(i).getCount());
        return out;
    }
}
