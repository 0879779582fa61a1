/*
 * Static factories for application-wide components: a new token provider per call, and account and
 * user-info storages that wrap one shared Room database per database name. The databases are built
 * lazily and cached in a static map for the life of the process, so storages asking for the same
 * name read and write the same database.
 */
package cz.obrirel.auth.dimodule;

import android.content.Context;

import androidx.room.Room;

import cz.obrirel.auth.accountstorage.IAccountStorage;
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountDatabase;
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountDatabaseMigrations;
import cz.obrirel.auth.accountstorage.sqlitestorage.RoomAccountStorage;
import cz.obrirel.auth.profile.api.DatabaseUserInfoStorage;
import cz.obrirel.auth.profile.api.IUserInfoStorage;
import cz.obrirel.auth.token.ITokenProvider;
import cz.obrirel.auth.token.RestTokenProvider;

import java.util.HashMap;

/**
 * Set of components which has application scope
 */
public class ApplicationComponents {

    private static final Object sAccountStorageMutex = new Object();
    /**
     * Keyed by the db_account name, which is also the database name passed to Room; guarded by
     * sAccountStorageMutex because HashMap is not thread safe.
     */
    private static final HashMap<String, AccountDatabase> sAccountDatabase = new HashMap<>();

    public static ITokenProvider provideTokenProvider() {
        return new RestTokenProvider();
    }

    public static IAccountStorage provideAccountStorage(Context context, String db_account) {
        AccountDatabase sAppDatabase = provideAccountDatabase(context, db_account);

        return new RoomAccountStorage(sAppDatabase);
    }

    public static AccountDatabase provideAccountDatabase(Context context, String db_account) {
        AccountDatabase db;
        synchronized (sAccountStorageMutex) {
            db = sAccountDatabase.get(db_account);
        }
        if (db != null)
            return db;

        // Checked again under the lock so that two threads that both missed above build only one
        // database for the name; the second one gets the first one's instance.
        synchronized (sAccountStorageMutex) {
            if (sAccountDatabase.get(db_account) == null)
                sAccountDatabase.put(db_account, Room.databaseBuilder(context, AccountDatabase.class, db_account)
                                                        .allowMainThreadQueries()
                                                        .addMigrations(AccountDatabaseMigrations.INSTANCE.getMIGRATION_1_2(), AccountDatabaseMigrations.INSTANCE.getMIGRATION_2_3())
                                                        .build());

            return sAccountDatabase.get(db_account);
        }
    }

    public static IUserInfoStorage provideUserInfoStorage(Context context, String db_account) {
        AccountDatabase db = provideAccountDatabase(context, db_account);
        return new DatabaseUserInfoStorage(db);
    }
}
