package com.talletor.networking;

import java.util.List;

/**
 * Server reply whose Data is a JSON array: the {@link CommonJsonObjectModel} envelope with a
 * list as Data (Gson fills it as an ArrayList).
 */
public class CommonJsonArrayModel<T> extends CommonJsonObjectModel<List<T>> {
}
