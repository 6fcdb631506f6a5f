/*
 * Robolectric tests of SimInfoProvider.getActiveSims against the shadowed application and
 * SubscriptionManager. The first test shows that the permission is checked before subscriptions
 * are read. The second feeds in one subscription and checks how SimInfo derives its fields.
 */
package app.sim.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.SubscriptionManager;

import com.gateway.npi.domain.entites.base.error.ErrorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimInfoProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void permissionFirstThenAnEmptyListIsNoSim() {
        // With no permission granted, the call fails with the permission error, although no
        // subscription exists either.
        assertEquals(ErrorType.READ_PHONE_STATE_PERMISSION_NOT_GRANTED.getCode(),
                new SimInfoProvider(app).getActiveSims().getToError().getCode());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // After READ_PHONE_STATE is granted, the same empty subscription list yields
        // SIM_UNAVAILABLE instead.
        assertEquals(ErrorType.SIM_UNAVAILABLE.getCode(),
                new SimInfoProvider(app).getActiveSims().getToError().getCode());
    }

    @Test
    public void operatorJoinsMccAndMncAndAnEmptyNumberIsNull() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(List.of(
                SubscriptionInfoBuilder.newBuilder().setId(3).setSimSlotIndex(1).setMcc("418").setMnc("05")
                        .setIccId("8996405000000000001").setNumber("").buildSubscriptionInfo()));

        List<SimInfo> sims = new SimInfoProvider(app).getActiveSims().getToData();

        assertEquals(1, sims.size());
        SimInfo sim = sims.get(0);
        // The subscription's MCC "418" and MNC "05" are joined into "41805".
        assertEquals("41805", sim.getNetworkOperator());
        // The empty number set on the subscription comes back as null, not as an empty string.
        assertEquals(null, sim.getNumber());
    }
}
