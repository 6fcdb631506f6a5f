package app.npi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.gateway.npi.data.remote.api.HeaderInterceptor;
import com.gateway.npi.domain.entites.base.error.MError;
import com.gateway.npi.domain.entites.model.base.BaseReport;
import com.gateway.npi.domain.entites.model.report.MyTVReports;
import com.gateway.npi.domain.repositores.ReportRepository;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;

import app.sim.provider.ServiceProviderManager;

/**
 * A report gathered on a phone that can't give its sections: each carries its error codes. No
 * server answers here (the reporting, user-id and operator hosts are this machine, with nothing on
 * their port).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportSectionErrorsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MyTVReports gather() throws InterruptedException {
        ReportRepository reports = NPI.reportRepository(app);
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (Function2<CoroutineScope, Continuation<? super MyTVReports>, Object>) (scope, c) -> reports.getMyTVReports(c));
    }

    private static List<Integer> codes(BaseReport section) {
        return section.getErrors().stream().map(MError::getCode).collect(Collectors.toList());
    }

    @Test
    public void withoutLocationPermissionOffCellularAndWithoutTheUserIdServer() throws Exception {
        MyTVReports reports = gather();

        assertEquals(List.of(1200), codes(reports.getLocation()));     // LOCATION_PERMISSION_NOT_GRANTED
        assertEquals(List.of(1201), codes(reports.getServingCells())); // ACCESS_FINE_LOCATION_PERMISSION_NOT_GRANTED
        assertEquals(List.of(1201), codes(reports.getNeighborCells()));
        assertEquals(List.of(1400), codes(reports.getAccount()));      // the operator is asked over cellular data only
        assertEquals(List.of(1700), codes(reports.getUser()));         // USER_ID_NOT_FOUND_ERROR
    }

    @Test
    public void withLocationPermissionButNoLocationServiceAndTheOperatorUnreachableOnCellular() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        onCellularData();

        MyTVReports reports = gather();

        assertEquals(List.of(1502), codes(reports.getLocation()));     // neither Google's nor Huawei's services
        assertEquals(List.of(), codes(reports.getServingCells()));
        assertEquals(List.of(1102), codes(reports.getAccount()));      // CONNECT_ERROR: the operator's address refuses
    }

    /**
     * The operator's redirect sets its cookies with attributes: the next request carries their
     * name=value pairs as one Cookie header, and no response keeps its connection.
     */
    @Test
    public void theOperatorsCookiesGoBackAsOneCookieHeader() throws Exception {
        onCellularData();
        HttpServer operator = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + operator.getAddress().getPort();
        operator.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/identify")) {
                exchange.getResponseHeaders().add("Set-Cookie", "a=1; Path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "b=2; Max-Age=60");
                exchange.getResponseHeaders().set("Location", base + "/identified");
                exchange.sendResponseHeaders(302, -1);
            } else {
                boolean identified = "a=1; b=2".equals(exchange.getRequestHeaders().getFirst("Cookie"));
                byte[] body = (identified ? "welcome" : "who?").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(identified ? 200 : 401, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        operator.start();
        OkHttpClient client = new OkHttpClient();
        HeaderInterceptor headers = new HeaderInterceptor();
        ServiceProviderManager accounts = new ServiceProviderManager(app.getSystemService(TelephonyManager.class),
                app.getSystemService(ConnectivityManager.class), client, headers);
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (Function2<CoroutineScope, Continuation<? super Object>, Object>) (scope, c) -> accounts.getRequiredHeaders(base + "/identify", c));
        } finally {
            operator.stop(0);
        }

        assertEquals("a=1; b=2", headers.getCookie());
        assertEquals(client.connectionPool().connectionCount(), client.connectionPool().idleConnectionCount());
    }

    private void onCellularData() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setDataState(TelephonyManager.DATA_CONNECTED);
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), cellular);
    }
}
