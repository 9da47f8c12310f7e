/*
 * Drives the products module through AppHost, the way a user would. After the event home opens,
 * the test taps a category and then a subcategory and checks the product's label and price. It
 * then opens the product's details. Tapping the second picture in the details gallery must start
 * GEGalleryActivity with every picture's URL and a start position. Back returns to the details
 * screen, and the exhibitor name then opens ExhibitorDetailsActivity. The helper find searches the
 * window's view tree for the Gallery widget.
 */
package com.alsadex.modules.product;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Gallery;

import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsActivity;
import com.alsadex.modules.product.products.ProductDetailsActivity;

import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductsModuleActivityTest {

    /**
     * As a class rule, the server starts once and serves every test in this class.
     */
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /**
     * JUnit creates a new instance for each test method, so each test gets a new host.
     */
    private final AppHost host = new AppHost();

    @Test
    public void aCategorysProductOpensItsPicturesAndItsExhibitor() {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Produits");
        assertTrue(host.current() instanceof ProductsModuleActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("Robots", "Logiciels")));
        host.tap("Robots");
        host.tap("Robots de service");
        assertTrue(host.texts().containsAll(Arrays.asList("*", "Robot d'accueil R2", "4 900 € HT")));
        host.tap("Robot d'accueil R2");
        assertTrue(host.current() instanceof ProductDetailsActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("Robot d'accueil autonome qui renseigne les visiteurs en quatre langues.",
                "Pictures", "ACME Robotique", "Sophie Lambert", "Robots de service")));

        // a picture opens the gallery on its full-size image
        Gallery pictures = (Gallery) find(host.current().getWindow().getDecorView(), Gallery.class);
        // Clicks position 1, which is the second picture, so the start position checked below must
        // also be 1.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        // Lets the started activity become current before the test checks it.
        host.settle();
        assertTrue(host.current() instanceof GEGalleryActivity);
        // The intent carries every picture in order, not only the tapped one, and the start
        // position is an index into this array.
        assertArrayEquals(new String[] { "http://127.0.0.1:8089/img/1001/r2_face.png", "http://127.0.0.1:8089/img/1001/r2_profil.png" },
                host.current().getIntent().getStringArrayExtra("key_images"));
        assertEquals(1, host.current().getIntent().getIntExtra("key_start_position", -1));
        // Back returns to the product details, where the exhibitor name can be tapped.
        host.tap("back");

        host.tap("ACME Robotique");
        assertTrue(host.current() instanceof ExhibitorDetailsActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("ACME Robotique", "A12")));
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order; it
     * returns the first view of the given type, or null when the tree has none.
     */
    private static android.view.View find(android.view.View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
