package connectionclass;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Bandwidth class job: steady samples of 1000 bits/ms move the class from unknown to good, once. */
public class ConnectionClassManagerTest {

    @Test
    public void steadySamplesSettleOnTheirBand() {
        List<ConnectionQuality> changes = new ArrayList<>();
        ConnectionClassManager manager = ConnectionClassManager.getInstance();
        manager.register(changes::add);

        manager.addSample(125_000, 0);
        manager.addSample(100, 1000);
        for (int i = 0; i < 5; i++) {
            manager.addSample(125_000, 1000);
            assertEquals(0, changes.size());
        }
        manager.addSample(125_000, 1000);

        assertEquals(List.of(ConnectionQuality.GOOD), changes);
    }
}
