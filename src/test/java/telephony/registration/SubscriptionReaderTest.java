/*
 * Checks SubscriptionReader against Robolectric's telephony shadows. Without READ_PHONE_STATE,
 * readSubscriptions returns a Resource.Fail with the permission error code. With it, each active
 * subscription is read from the TelephonyManager registered for its subscription id rather than
 * from the default manager. Service state appears only once ACCESS_FINE_LOCATION is granted as
 * well, so the second test reads twice, before and after that grant.
 */
package telephony.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.gateway.npi.domain.entites.base.Resource;
import com.gateway.npi.domain.entites.base.error.ErrorType;
import com.gateway.npi.domain.entites.model.report.SubTelephonyReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionReaderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutPhoneStatePermissionNothingIsRead() {
        Resource<List<SubTelephonyReport>> result = new SubscriptionReader(app).readSubscriptions();

        // No permission is granted in this test, so the error path is taken.
        assertTrue(result instanceof Resource.Fail);
        assertEquals(ErrorType.READ_PHONE_STATE_PERMISSION_NOT_GRANTED.getCode(), result.getToError().getCode());
    }

    @Test
    public void eachActiveSubscriptionIsReportedFromItsOwnTelephonyManager() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // One active subscription, id 7 in slot 0, so exactly one report is expected.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(List.of(
                SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo()));
        // A separate manager instance, so its values can reach the report only through the
        // per-subscription lookup, not through the app's default manager.
        TelephonyManager forSim = Shadow.newInstanceOf(TelephonyManager.class);
        ShadowTelephonyManager sim = shadowOf(forSim);
        sim.setNetworkOperator("41805");
        sim.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        sim.setVoiceNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        ServiceState state = new ServiceState();
        state.setState(ServiceState.STATE_IN_SERVICE);
        state.setOperatorName("Operator", "Op", "41805");
        sim.setServiceState(state);
        // Registers forSim as the manager the default one hands out for subscription id 7.
        shadowOf(app.getSystemService(TelephonyManager.class)).setTelephonyManagerForSubscriptionId(7, forSim);

        List<SubTelephonyReport> reports = new SubscriptionReader(app).readSubscriptions().getToData();

        assertEquals(1, reports.size());
        SubTelephonyReport report = reports.get(0);
        assertEquals("41805", report.getNetworkOperator());
        // Network type and SIM state constants come back as names: NETWORK_TYPE_LTE gives LTE,
        // SIM_STATE_READY gives READY.
        assertEquals("LTE", report.getDataNetworkType());
        assertEquals("UMTS", report.getVoiceNetworkType());
        assertEquals("READY", report.getSimState());
        // the service state needs a location permission as well
        assertNull(report.getServiceState());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A new reader reads again after the grant, and index 0 is the only subscription.
        report = new SubscriptionReader(app).readSubscriptions().getToData().get(0);
        assertEquals("IN_SERVICE", report.getServiceState().getVoiceRegState());
        // The operator numeric is the third argument given to setOperatorName.
        assertEquals("41805", report.getServiceState().getOperatorNumeric());
    }
}
