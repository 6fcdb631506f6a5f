/*
 * Reads the device's current cell list from the telephony service and wraps each supported entry
 * in a per-technology model. getAllCellInfo returns the whole converted list, and
 * getAllRegisteredCellInfo keeps only the entries whose registered flag is true. Both look up the
 * service through the application context and pass the TelephonyManager to getTelInfoList, which
 * does the conversion and ordering. Failures are logged with Timber and produce an empty or
 * partial list, never null, and no state is kept between calls.
 */
package com.talvevia.performanceclient.CellInfo;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.talvevia.performanceclient.CellInfo.CellInfoModel.BaseCellInfoModel;
import com.talvevia.performanceclient.CellInfo.CellInfoModel.CellInfoModelCdma;
import com.talvevia.performanceclient.CellInfo.CellInfoModel.CellInfoModelGsm;
import com.talvevia.performanceclient.CellInfo.CellInfoModel.CellInfoModelLte;
import com.talvevia.performanceclient.CellInfo.CellInfoModel.CellInfoModelNr;
import com.talvevia.performanceclient.CellInfo.CellInfoModel.CellInfoModelTdscdma;
import com.talvevia.performanceclient.CellInfo.CellInfoModel.CellInfoModelWcdma;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class CellInfoManager {

    /**
     * Returns the converted list with registered cells first; if the service is not a
     * TelephonyManager or an exception escapes, a new empty list is returned instead.
     */
    public static List<BaseCellInfoModel> getAllCellInfo(Context context) {
        try {
            Context applicationContext = context.getApplicationContext();
            Object tmpSystemService = applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tmpSystemService instanceof TelephonyManager) {
                return getTelInfoList((TelephonyManager) tmpSystemService);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return new ArrayList<>();
    }

    /**
     * resultList is filled one entry at a time, so an exception part way through the loop returns
     * the registered cells already gathered rather than an empty list.
     */
    public static List<BaseCellInfoModel> getAllRegisteredCellInfo(Context context) {
        List<BaseCellInfoModel> resultList = new ArrayList<>();
        try {
            Context applicationContext = context.getApplicationContext();
            Object tmpSystemService = applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            // list stays null when the service lookup does not yield a TelephonyManager; the null
            // check then skips filtering and the empty resultList is returned.
            List<BaseCellInfoModel> list = null;
            if (tmpSystemService instanceof TelephonyManager) {
                list = getTelInfoList((TelephonyManager) tmpSystemService);
            }
            if (list != null) {
                for (BaseCellInfoModel model : list) {
                    if (model.getRegistered()) {
                        resultList.add(model);
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return resultList;
    }

    // Registered cells are put at the front of the list, the others appended.
    private static List<BaseCellInfoModel> getTelInfoList(TelephonyManager telephonyManager){
        // Example: input [A unregistered, B registered, C registered, D unregistered] becomes [A],
        // then [B, A], then [C, B, A], then [C, B, A, D]. Registered cells end up ahead of all
        // others but in reverse input order.
        ArrayList<BaseCellInfoModel> resultList = new ArrayList<>();
        try {
            List<CellInfo> callCellInfo = telephonyManager.getAllCellInfo();
            // A null cell list from the platform is treated like no cells, giving an empty list.
            if (callCellInfo == null) {
                return resultList;
            }
            for (int i = 0; i < callCellInfo.size(); i++) {
                CellInfo item = callCellInfo.get(i);
                // Each item has its own try, so a failure building one model only drops that entry
                // and the loop goes on with the next one.
                try {
                    // model is set only for unregistered cells; registered ones are inserted at
                    // index 0 directly and never reach the append below.
                    BaseCellInfoModel model = null;
                    if (item instanceof CellInfoCdma) {
                       if (item.isRegistered()) {
                           resultList.add(0, new CellInfoModelCdma((CellInfoCdma) item));
                       } else {
                           model = new CellInfoModelCdma((CellInfoCdma)item);
                       }
                    } else if (item instanceof CellInfoGsm) {
                       if (item.isRegistered()) {
                           resultList.add(0, new CellInfoModelGsm((CellInfoGsm) item));
                       } else {
                           model = new CellInfoModelGsm((CellInfoGsm)item);
                       }
                    } else if (item instanceof CellInfoLte) {
                       if (item.isRegistered()) {
                           resultList.add(0, new CellInfoModelLte((CellInfoLte) item));
                       } else {
                           model = new CellInfoModelLte((CellInfoLte)item);
                       }
                    } else if (item instanceof CellInfoWcdma) {
                       if (item.isRegistered()) {
                           resultList.add(0, new CellInfoModelWcdma((CellInfoWcdma) item));
                       } else {
                           model = new CellInfoModelWcdma((CellInfoWcdma)item);
                       }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                       if (item instanceof CellInfoNr) {
                            if (item.isRegistered()) {
                                resultList.add(0, new CellInfoModelNr((CellInfoNr) item));
                            } else {
                                model = new CellInfoModelNr((CellInfoNr) item);
                            }
                        } else if (item instanceof CellInfoTdscdma) {
                            if (item.isRegistered()) {
                                resultList.add(0, new CellInfoModelTdscdma((CellInfoTdscdma) item));
                            } else {
                                model = new CellInfoModelTdscdma((CellInfoTdscdma) item);
                            }
                        }
                    }
                    // Appending keeps the unregistered cells in their input order behind every
                    // registered cell.
                    if (model != null) {
                        resultList.add(model);
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        } catch (Exception e) {
            // This catch covers the getAllCellInfo call itself; whatever was already built is
            // still returned.
            Timber.e(e);
        }
        return resultList;
    }

}
