package com.lorrilix.nexgtv.downloads;

import com.lorrilix.nexgtv.models.OfflineModel;

import java.util.List;

/**
 * A download row's check box was ticked or cleared (edit mode of My Downloads): the list, to count the selection.
 */
public interface GetSelectedItemsSize {
    void onClick(int pos, List<OfflineModel> offlineData);
}
