/*
 * Keeps the list of DocumentDataProvider subclasses in the database, keyed by class name.
 * Registration stores a class name unless a record with that name already exists. Querying loads
 * each stored name as a class and keeps only the names that resolve to DocumentDataProvider
 * subclasses. Both methods open a new SQLiteDbHelper from the given Context on every call.
 */
package com.evtania.app.support.appcompat;

import android.content.Context;

import com.evtania.app.database.helper.DocumentDataProviderDbHelper;
import com.evtania.app.database.helper.SQLiteDbHelper;
import com.evtania.app.support.RhLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 加密文档数据处理者的注册表，记录保存在数据库中
 */
public abstract class DocumentDataRegister {

    /**
     * 注册加密文档的数据处理者，已经注册过的类不会重复记录
     */
    public void registerDocumentDataProvider(Context context, Class<? extends DocumentDataProvider> providerClass) {
        // A null context or class is ignored silently, and nothing is written.
        if (context == null || providerClass == null) {
            return;
        }
        SQLiteDbHelper dbHelper = new SQLiteDbHelper(context);
        DocumentDataProviderDbHelper providers = dbHelper.getDocumentDataProviderDbHelper();
        // The duplicate check looks up the class name, so registering the same class twice leaves
        // a single record. The new record is built with id 0.
        if (providers.queryProvider(providerClass.getName()) == null) {
            providers.save(new DocumentDataProviderImpl(0, providerClass.getName()));
        }
    }

    /**
     * @return 已注册的数据处理者类，按注册的先后顺序；无法加载的类被跳过
     */
    @SuppressWarnings("unchecked")
    public List<Class<? extends DocumentDataProvider>> queryEncryptedDocumentProviders(Context context) {
        List<Class<? extends DocumentDataProvider>> result = new ArrayList<>();
        // Without a context the method returns an empty, modifiable list instead of null.
        if (context == null) {
            return result;
        }
        SQLiteDbHelper dbHelper = new SQLiteDbHelper(context);
        List<DocumentDataProviderImpl> entries = dbHelper.getDocumentDataProviderDbHelper().queryAll();
        // Walks the entries from last to first, so the result comes out in the reverse of
        // queryAll's order.
        for (int i = entries.size() - 1; i >= 0; i--) {
            String className = entries.get(i).getProviderClass();
            try {
                Class<?> clz = Class.forName(className);
                // A class that loads but does not extend DocumentDataProvider is dropped without a
                // log entry.
                if (DocumentDataProvider.class.isAssignableFrom(clz)) {
                    result.add((Class<? extends DocumentDataProvider>) clz);
                }
            } catch (ClassNotFoundException e) {
                RhLogger.e("无法加载数据处理者 " + className, e);
            }
        }
        return result;
    }
}
