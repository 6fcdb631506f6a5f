package com.miroro.FastTvLitePlus.database;

import java.util.List;

/**
 * How often each ad placement was shown on this device (PlacementReachDao_Impl runs the SQL).
 */
public interface PlacementReachDao {
    /** Adds the placements not stored yet, with a reach of 0. */
    void insertAll(List<PlacementReach> placements);

    void updateLocalReach(String placementId, int count);

    List<PlacementReach> getAll();
}
