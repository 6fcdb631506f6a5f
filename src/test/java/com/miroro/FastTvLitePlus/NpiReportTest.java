package com.miroro.FastTvLitePlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.push.RemoteMessage;
import com.miroro.FastTvLitePlus.di.NpiFactory;
import com.miroro.FastTvLitePlus.notification.services.huawei.MyHuaweiPushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import app.npi.NPI;
import stubs.server.StandInServer;

/** The reporting SDK on a Huawei phone with two SIMs: a report push makes a report that reaches its server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NpiReportTest {
    private StandInServer server;
    private Application app;

    @Before
    public void phone() throws Exception {
        server = StandInServer.start(0).startTls();
        app = PhoneRun.start(server.baseUrl(), true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(List.of(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setMcc("418").setMnc("05")
                        .setIccId("8996405000000000001").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setMcc("418").setMnc("20")
                        .setIccId("8996420000000000002").buildSubscriptionInfo()));
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        for (int id = 1; id <= 2; id++) {
            TelephonyManager sim = Shadow.newInstanceOf(TelephonyManager.class);
            shadowOf(sim).setNetworkOperator(id == 1 ? "41805" : "41820");
            shadowOf(sim).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
            shadowOf(sim).setSimState(TelephonyManager.SIM_STATE_READY);
            ServiceState state = new ServiceState();
            state.setState(ServiceState.STATE_IN_SERVICE);
            shadowOf(sim).setServiceState(state);
            shadowOf(sim).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                    List.of(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95 - id).setRsrq(-10).build())).build());
            shadowOf(phone).setTelephonyManagerForSubscriptionId(id, sim);
        }
        shadowOf(phone).setAllCellInfo(List.of(cell(true, 1001, -95), cell(false, 1002, -110)));
        shadowOf(phone).setDataState(TelephonyManager.DATA_CONNECTED);
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), cellular);


        Robolectric.buildService(MyHuaweiPushService.class).create().get().onNewToken("hms-token-1");
    }

    @After
    public void tearDown() throws Exception {
        PhoneRun.stop();
        server.stop();
    }

    private static CellInfo cell(boolean registered, int ci, int rsrp) {
        return CellInfoLteBuilder.newBuilder().setRegistered(registered)
                .setCellConnectionStatus(registered ? CellInfo.CONNECTION_PRIMARY_SERVING : CellInfo.CONNECTION_NONE)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("418").setMnc("05").setCi(ci).setPci(7).setTac(3).setEarfcn(1300).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).setRsrq(-11).build()).build();
    }

    private static void push() {
        Robolectric.buildService(MyHuaweiPushService.class).create().get().onMessageReceived(new RemoteMessage(
                Map.of("software_supremacy_notification_81a5d40c", "report"), "push", null, "1", "data", null, 0, 60));
    }

    private static JsonObject servingCell(JsonObject report, String section) {
        JsonArray cells = report.getAsJsonObject(section).getAsJsonArray("list");
        assertEquals(1, cells.size());
        return cells.get(0).getAsJsonObject();
    }

    @Test
    public void aReportPushMakesOneReportWithEverySectionAndNoneAfterStopWork() throws Exception {
        NPI npi = NpiFactory.provideNpi(app);

        push();
        assertTrue(PhoneRun.until(() -> server.posted("npi_report").size() == 1));
        JsonObject report = JsonParser.parseString(server.posted("npi_report").get(0)).getAsJsonObject();
        for (Entry<String, JsonElement> section : report.entrySet()) {
            assertEquals(section.getKey(), new JsonArray(), section.getValue().getAsJsonObject().get("errorList"));
        }
        assertEquals("user-1", report.getAsJsonObject("user").get("id").getAsString());
        assertEquals(Build.MODEL, report.getAsJsonObject("device").get("model").getAsString());
        assertEquals("9647501234567", report.getAsJsonObject("account").get("msisdn").getAsString());
        assertEquals(36.19, report.getAsJsonObject("location").get("latitude").getAsDouble(), 1e-9);
        JsonArray sims = report.getAsJsonObject("sims").getAsJsonArray("list");
        assertEquals("41805", sims.get(0).getAsJsonObject().get("providerCode").getAsString());
        assertEquals("41820", sims.get(1).getAsJsonObject().get("providerCode").getAsString());
        assertEquals(2, report.getAsJsonObject("ServingCells2").getAsJsonArray("list").size());
        assertEquals(1001, servingCell(report, "ServingCells").getAsJsonObject("identity").get("ci").getAsInt());
        assertEquals(-95, servingCell(report, "ServingCells").getAsJsonObject("signalStrength").get("rsrp").getAsInt());
        assertEquals(1002, servingCell(report, "neighbors").getAsJsonObject("identity").get("ci").getAsInt());
        assertEquals("hms-token-1", report.getAsJsonObject("messaging").get("token").getAsString());

        npi.stopWork();
        push();
        PhoneRun.idle(1000);
        assertEquals(1, server.posted("npi_report").size());
    }
}
