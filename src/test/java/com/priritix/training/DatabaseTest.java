package com.priritix.training;

import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.db.DataBaseHelper;
import com.priritix.training.model.Competition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void competitionListReplyIsSavedAndReadBackFromTheBundledDatabase() throws Exception {
        assertTrue(new DataBaseHelper(RuntimeEnvironment.getApplication()).createDataBase(1));
        DataBaseFunctions df = new DataBaseFunctions();
        assertTrue(df.saveComptionListDataIntoDB("{\"competitions\":[" +
                "{\"competition_id\":7,\"name\":\"Bank PO\",\"available\":1,\"image\":\"\",\"sort_order\":2}," +
                "{\"competition_id\":3,\"name\":\"SSC CGL\",\"available\":0,\"image\":\"\",\"sort_order\":1}]}"));

        ArrayList<Competition> all = df.getCompetitionData(false);
        assertEquals(2, all.size());
        assertEquals("SSC CGL", all.get(0).getName());
        ArrayList<Competition> enabled = df.getCompetitionData(true);
        assertEquals(1, enabled.size());
        assertEquals(7, enabled.get(0).getCompetition_id());
    }
}
