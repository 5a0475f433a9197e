package com.raldaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fensafen.halcon.ragazza13.AppTestRunner;
import com.fensafen.halcon.ragazza13.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** ItemRepository's reading of item_data, which dress-up, the shops and the quests rest on. */
@RunWith(AppTestRunner.class)
public class ItemRepositoryTest {

    @Test
    public void mapsTheColumnsOfItemData() {
        ItemRepository repository = ItemRepository.getInstance(RuntimeEnvironment.getApplication());
        ItemModel bag = repository.getItem(10);
        assertEquals(4, bag.getQuestPoint());
        assertEquals(1, bag.getColorId());
        assertEquals(R.drawable.bag101, bag.getBagId());
        assertEquals("bag101", bag.getName());
        assertEquals(R.drawable.bag101s, bag.getDressId());
        assertEquals(R.drawable.bag101_02, bag.getShoesId());
        assertEquals(20010101, bag.getShirtId());
        assertEquals(80, bag.getRankPoints().length);
    }

    @Test
    public void ownedItemsOfACategoryStartWithTheDefault() {
        ItemRepository repository = ItemRepository.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(1, repository.getItemsByCategory(1).get(0).getItemId());
        assertEquals(20, repository.getItemsByCategory(8).get(0).getItemId());
        assertEquals(2, repository.getItemsByCategory(5).size());
    }

    @Test
    public void partsOfMissingItemsAndLayers() {
        ItemRepository repository = ItemRepository.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(-1, repository.getPartResId(999));
        assertNull(repository.getPart(4));
        assertEquals(R.drawable.dress103_02, repository.getPart(13).getResourceId());
        assertNull(repository.getItemModel("x"));
        assertEquals(7, repository.getItemModel("7").getItemId());
    }
}
