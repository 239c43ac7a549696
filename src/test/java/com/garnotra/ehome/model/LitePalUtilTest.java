/*
 * Exercises LitePalUtil against its LitePal tables under Robolectric. setUp stores four devices
 * for box 7. stored() reads back that box's rows as a title joined to its index, so one list shows
 * both names and order. The tests check re-adding, the controllable-device filter, a rename
 * reaching the modes, and index renumbering after a delete.
 */
package com.garnotra.ehome.model;

import static org.junit.Assert.assertEquals;

import com.garnotra.ehome.data.Eqment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LitePalUtilTest {

    private Eqment box, tv, ac, door;

    private static Eqment eqment(String number, int etype, String title) {
        Eqment eqment = new Eqment();
        eqment.setEqmentnumber(number);
        eqment.setEtype(etype);
        eqment.setTitle(title);
        // All four devices share box 7, which is the key stored() queries by.
        eqment.setBoxid(7);
        eqment.setUserid(5);
        eqment.setStatus("0");
        return eqment;
    }

    @Before
    public void setUp() {
        box = eqment("B1", 5, "盒子");
        tv = eqment("T1", 6, "电视");
        ac = eqment("A1", 7, "空调");
        door = eqment("D1", 4, "门磁");
        // The tests below expect B1 and D1 to be left out of the controllable list and D1 to be
        // numbered apart from the others.
        LitePalUtil.addEqmentList(Arrays.asList(box, tv, ac, door), "1", 0);
    }

    private static List<String> stored() {
        List<String> rows = new ArrayList<>();
        for (EqmentModel model : DataSupport.where("box_id=?", "7").find(EqmentModel.class)) {
            // For example, 电视 at index 1 becomes "电视1".
            rows.add(model.getTitle() + model.getEqment_index());
        }
        return rows;
    }

    @Test
    public void remotesAreStoredOnceInTheirBoxsOrderWithoutBoxesAndDoorSensors() {
        // Adding tv and ac a second time must not duplicate them. The rows stay four, with box, tv
        // and ac at 0, 1 and 2 and the door at 0 of its own.
        LitePalUtil.addEqmentList(Arrays.asList(tv, ac), "1", 0);
        assertEquals(Arrays.asList("盒子0", "电视1", "空调2", "门磁0"), stored());
        List<String> controllable = new ArrayList<>();
        for (EqmentModel model : LitePalUtil.getNBoxMC()) {
            controllable.add(model.getTitle());
        }
        assertEquals(Arrays.asList("电视", "空调"), controllable);
    }

    @Test
    public void aRenameReachesTheModesAndADeleteClosesTheGap() {
        // Putting tv and ac into a mode first gives the rename a SmartEqmentModel row to update.
        LitePalUtil.addMode("5", "回家", "", Arrays.asList(tv, ac), 9);
        tv.setTitle("客厅电视");
        LitePalUtil.editEqmentTitle(tv);
        assertEquals("客厅电视", DataSupport.where("eqmnumber=?", "T1").find(SmartEqmentModel.class).get(0).getTitle());
        LitePalUtil.deleteNormalEqment(tv);
        // Once tv is deleted, ac moves from index 2 to 1, so no gap is left.
        assertEquals(Arrays.asList("盒子0", "空调1", "门磁0"), stored());
    }
}
