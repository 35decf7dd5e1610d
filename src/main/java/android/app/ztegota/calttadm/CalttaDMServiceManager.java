/*
 * Gives app code a local front end to a remote device-management service reached through the
 * ICalttaDMService binder interface, covering an app install whitelist, a phone number whitelist,
 * user ids, a police-mode query and a switch password. Callers get an instance from getInstance or
 * from, which look it up through Context.getSystemService, so the object itself is built elsewhere
 * with the constructor and handed out by the system. Each whitelist, user and password method logs
 * its name, forwards to the matching interface method when a service reference is held, and turns
 * a missing service or a RemoteException into a fixed default: null, false, 0, an empty string or
 * nothing. Apart from the cached instance, the methods share only the service reference, which
 * none of them changes.
 */
package android.app.ztegota.calttadm;

import android.app.ztegota.aidl.ICalttaDMService;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

/**
 * Most operations come in overloaded sets: the AsUser form passes an explicit user id while the
 * other leaves the user to the service, and single-entry forms return the service's boolean while
 * list forms return void and report nothing back.
 */
public class CalttaDMServiceManager {

    private final static String TAG = "CalttaDMServiceManager";
    /**
     * Cached by getInstance; it stays null as long as the system lookup yields null, so a later
     * call tries the lookup again.
     */
    static private CalttaDMServiceManager mInstance;
    private Context mContext;
    /**
     * The binder proxy that every forwarding method calls; when it is null each of them skips the
     * call and returns its default, so a manager built with a null service answers every query
     * with fallbacks.
     */
    private ICalttaDMService mICalttaDMService;

    /**
     * The cast assumes the object registered under this name is a CalttaDMServiceManager;
     * getSystemService returns null for a name with no service, and that null passes through the
     * cast, while an object of another type would throw ClassCastException here.
     */
    public static CalttaDMServiceManager from(Context context) {
        return (CalttaDMServiceManager)context.getSystemService("caltta_dm_service");
    }

    /**
     * Synchronized so that concurrent first calls cannot each run the lookup and store different
     * results; the context of the first call that finds a manager decides the cached value, and
     * contexts passed later are ignored.
     */
    public static synchronized CalttaDMServiceManager getInstance(Context context) {
        if (mInstance == null){
            mInstance = CalttaDMServiceManager.from(context);
        }
        return mInstance;
    }

    /**
     * Takes the binder interface directly and does no lookup of its own; the service may be null,
     * in which case every forwarding method returns its default.
     */
    public CalttaDMServiceManager(ICalttaDMService service, Context context) {
        super();
        this.mContext = context;
        this.mICalttaDMService = service;
    }

    /**
     * Returns null both when no service is held and when the remote call fails, so null here does
     * not mean an empty whitelist; only RemoteException is caught, and any unchecked exception
     * thrown by the service call reaches the caller.
     */
    public List<String> getInstallWhitelistAsUser(int userid) {
        logD("getInstallWhitelistAsUser");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.getInstallWhitelistAsUser(userid);
            }
        } catch (RemoteException ex) {
            logE("getInstallWhitelistAsUser:" + ex.toString());
        }
        return null;
    }

    public List<String> getInstallWhitelist() {
        logD("getInstallWhitelist");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.getInstallWhitelist();
            }
        } catch (RemoteException ex) {
            logE("getInstallWhitelist:" + ex.toString());
        }
        return null;
    }

    /**
     * A false result covers three cases alike: the package is not listed, no service is held, or
     * the remote call failed.
     */
    public boolean isOnInstallWhitelistAsUser(String packageName, int userid) {
        logD("isOnInstallWhitelistAsUser");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.isOnInstallWhitelistAsUser(packageName, userid);
            }
        } catch (RemoteException ex) {
            logE("isOnInstallWhitelistAsUser:" + ex.toString());
        }
        return false;
    }

    public boolean isOnInstallWhitelist(String packageName) {
        logD("isOnInstallWhitelist");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.isOnInstallWhitelist(packageName);
            }
        } catch (RemoteException ex) {
            logE("isOnInstallWhitelist:" + ex.toString());
        }
        return false;
    }

    /**
     * The boolean is whatever the service returns; the same false is returned when the call never
     * reached the service, so false does not by itself mean the service refused the package.
     */
    public boolean addToInstallWhitelistAsUser(String packageName, int userid) {
        logD("addToInstallWhitelistAsUser");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.addToInstallWhitelistAsUser(packageName, userid);
            }
        } catch (RemoteException ex) {
            logE("addToInstallWhitelistAsUser:" + ex.toString());
        }
        return false;
    }

    public boolean addToInstallWhitelist(String packageName) {
        logD("addToInstallWhitelist");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.addToInstallWhitelist(packageName);
            }
        } catch (RemoteException ex) {
            logE("addToInstallWhitelist:" + ex.toString());
        }
        return false;
    }

    /**
     * Chosen over the single-package overload when a List is passed; it calls the plural
     * addToInstallWhitelistsAsUser and returns void, so neither success nor a remote failure is
     * reported to the caller beyond the error log.
     */
    public void addToInstallWhitelistAsUser(List<String> packageNames, int userid) {
        logD("addToInstallWhitelistAsUser");
        try {
            if (mICalttaDMService != null) {
                mICalttaDMService.addToInstallWhitelistsAsUser(packageNames, userid);
            }
        } catch (RemoteException ex) {
            logE("addToInstallWhitelistAsUser:" + ex.toString());
        }
    }

    public void addToInstallWhitelist(List<String> packageNames) {
        logD("addToInstallWhitelist");
        try {
            if (mICalttaDMService != null) {
                mICalttaDMService.addToInstallWhitelists(packageNames);
            }
        } catch (RemoteException ex) {
            logE("addToInstallWhitelist:" + ex.toString());
        }
    }

    public boolean removeFromInstallWhitelistAsUser(String packageName, int userid) {
        logD("removeFromInstallWhitelistAsUser");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.removeFromInstallWhitelistAsUser(packageName, userid);
            }
        } catch (RemoteException ex) {
            logE("removeFromInstallWhitelistAsUser:" + ex.toString());
        }
        return false;
    }

    public boolean removeFromInstallWhitelist(String packageName) {
        logD("removeFromInstallWhitelist");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.removeFromInstallWhitelist(packageName);
            }
        } catch (RemoteException ex) {
            logE("removeFromInstallWhitelist:" + ex.toString());
        }
        return false;
    }

    /**
     * Batch removal for one user; like the batch add it returns nothing, so a caller that needs to
     * confirm the result can read the list back with getInstallWhitelistAsUser.
     */
    public void removeFromInstallWhitelistAsUser(List<String> packageNames, int userid) {
        logD("removeFromInstallWhitelistAsUser");
        try {
            if (mICalttaDMService != null) {
                mICalttaDMService.removeFromInstallWhitelistsAsUser(packageNames, userid);
            }
        } catch (RemoteException ex) {
            logE("removeFromInstallWhitelistAsUser:" + ex.toString());
        }
    }

    public void removeFromInstallWhitelist(List<String> packageNames) {
        logD("removeFromInstallWhitelist");
        try {
            if (mICalttaDMService != null) {
                mICalttaDMService.removeFromInstallWhitelists(packageNames);
            }
        } catch (RemoteException ex) {
            logE("removeFromInstallWhitelist:" + ex.toString());
        }
    }

    /**
     * Void, so a caller cannot tell whether the clear ran; with no service held it does nothing at
     * all.
     */
    public void clearInstallWhitelistAsUser(int userid) {
        logD("clearInstallWhiltelist");
        try {
            if (mICalttaDMService != null) {
                mICalttaDMService.clearInstallWhitelistAsUser(userid);
            }
        } catch (RemoteException ex) {
            logE("clearInstallWhitelistAsUser:" + ex.toString());
        }
    }

    public void clearInstallWhitelist() {
        logD("clearInstallWhitelist");
        try {
            if (mICalttaDMService != null) {
                mICalttaDMService.clearInstallWhitelist();
            }
        } catch (RemoteException ex) {
            logE("clearInstallWhitelist:" + ex.toString());
        }
    }

    /**
     * Phone-number counterpart of getInstallWhitelistAsUser with the same null fallback for a
     * missing service or a failed call.
     */
    public List<String> getPhoneWhitelistAsUser(int userid) {
        logD("getPhoneWhitelistAsUser");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.getPhoneWhitelistAsUser(userid);
            }
        } catch (RemoteException ex) {
            logE("getPhoneWhitelistAsUser:" + ex.toString());
        }
        return null;
    }

    public List<String> getPhoneWhitelist() {
        logD("getPhoneWhitelist");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.getPhoneWhitelist();
            }
        } catch (RemoteException ex) {
            logE("getPhoneWhitelist:" + ex.toString());
        }
        return null;
    }

    /**
     * The number string is forwarded unchanged, so any normalisation or matching between number
     * formats happens in the service, not here.
     */
    public boolean isOnPhoneWhitelistAsUser(String number, int userid) {
        logD("isOnPhoneWhitelistAsUser");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.isOnPhoneWhitelistAsUser(number, userid);
            }
        } catch (RemoteException ex) {
            logE("isOnPhoneWhitelistAsUser:" + ex.toString());
        }
        return false;
    }

    public boolean isOnPhoneWhitelist(String number) {
        logD("isOnPhoneWhitelist");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.isOnPhoneWhitelist(number);
            }
        } catch (RemoteException ex) {
            logE("isOnPhoneWhitelist:" + ex.toString());
        }
        return false;
    }

    public boolean addToPhoneWhitelistAsUser(String number, int userid) {
        logD("addToPhoneWhitelistAsUser");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.addToPhoneWhitelistAsUser(number, userid);
            }
        } catch (RemoteException ex) {
            logE("addToPhoneWhitelistAsUser:" + ex.toString());
        }
        return false;
    }

    public boolean addToPhoneWhitelist(String number) {
        logD("addToPhoneWhitelist");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.addToPhoneWhitelist(number);
            }
        } catch (RemoteException ex) {
            logE("addToPhoneWhitelist:" + ex.toString());
        }
        return false;
    }

    public void addToPhoneWhitelistAsUser(List<String> numbers, int userid) {
        logD("addToPhoneWhitelistAsUser");
        try {
            if (mICalttaDMService != null) {
                mICalttaDMService.addToPhoneWhitelistsAsUser(numbers, userid);
            }
        } catch (RemoteException ex) {
            logE("addToPhoneWhitelistAsUser:" + ex.toString());
        }
    }

    public void addToPhoneWhitelist(List<String> numbers) {
        logD("addToPhoneWhitelist");
        try {
            if (mICalttaDMService != null) {
                mICalttaDMService.addToPhoneWhitelists(numbers);
            }
        } catch (RemoteException ex) {
            logE("addToPhoneWhitelist:" + ex.toString());
        }
    }

    public boolean removeFromPhoneWhitelistAsUser(String number, int userid) {
        logD("removeFromPhoneWhitelistAsUser");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.removeFromPhoneWhitelistAsUser(number, userid);
            }
        } catch (RemoteException ex) {
            logE("removeFromPhoneWhitelistAsUser:" + ex.toString());
        }
        return false;
    }

    public boolean removeFromPhoneWhitelist(String number) {
        logD("removeFromPhoneWhitelist");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.removeFromPhoneWhitelist(number);
            }
        } catch (RemoteException ex) {
            logE("removeFromPhoneWhitelist:" + ex.toString());
        }
        return false;
    }

    public void removeFromPhoneWhitelistAsUser(List<String> numbers, int userid) {
        logD("removeFromPhoneWhitelistAsUser");
        try {
            if (mICalttaDMService != null) {
                mICalttaDMService.removeFromPhoneWhitelistsAsUser(numbers, userid);
            }
        } catch (RemoteException ex) {
            logE("removeFromPhoneWhitelistAsUser:" + ex.toString());
        }
    }

    public void removeFromPhoneWhitelist(List<String> numbers) {
        logD("removeFromPhoneWhitelist");
        try {
            if (mICalttaDMService != null) {
                mICalttaDMService.removeFromPhoneWhitelists(numbers);
            }
        } catch (RemoteException ex) {
            logE("removeFromPhoneWhitelist:" + ex.toString());
        }
    }

    /**
     * Clears only the list of the given user id; clearPhoneWhitelist below takes no id and leaves
     * the choice of user to the service.
     */
    public void clearPhoneWhitelistAsUser(int userid) {
        logD("clearPhoneWhitelistAsUser");
        try {
            if (mICalttaDMService != null) {
                mICalttaDMService.clearPhoneWhitelistAsUser(userid);
            }
        } catch (RemoteException ex) {
            logE("clearPhoneWhitelistAsUser:" + ex.toString());
        }
    }

    public void clearPhoneWhitelist() {
        logD("clearPhoneWhitelist");
        try {
            if (mICalttaDMService != null) {
                mICalttaDMService.clearPhoneWhitelist();
            }
        } catch (RemoteException ex) {
            logE("clearPhoneWhitelist:" + ex.toString());
        }
    }

    /**
     * Falls back to 0 when no service is held or the call fails, and 0 is also a valid user id, so
     * a result of 0 can come either from the service or from the fallback.
     */
    public int getCurrentUser() {
        logD("getCurrentUser");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.getCurrentUser();
            }
        } catch (RemoteException ex) {
            logE("getCurrentUser:" + ex.toString());
        }
        return 0;
    }

    /**
     * Same fallback of 0 as getCurrentUser; the two are separate remote calls, and which user each
     * one reports is decided by the service.
     */
    public int myUserId() {
        logD("myUserId");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.myUserId();
            }
        } catch (RemoteException ex) {
            logE("myUserId:" + ex.toString());
        }
        return 0;
    }

    /**
     * Returns false when the service is missing or unreachable, the same value as for a user that
     * is not in police mode.
     */
    public boolean isCurrentUserOnPoliceMode() {
        logD("isCurrentUserOnPoliceMode");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.isCurrentUserOnPoliceMode();
            }
        } catch (RemoteException ex) {
            logE("isCurrentUserOnPoliceMode:" + ex.toString());
        }
        return false;
    }

    public boolean isMyUserOnPoliceMode() {
        logD("isMyUserOnPoliceMode");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.isMyUserOnPoliceMode();
            }
        } catch (RemoteException ex) {
            logE("isMyUserOnPoliceMode:" + ex.toString());
        }
        return false;
    }

    /**
     * The password goes to the service exactly as passed; logD receives only the method name, so
     * the argument itself is not written to the debug log.
     */
    public boolean setSwitchPassword(String password) {
        logD("setSwitchPassword");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.setSwitchPassword(password);
            }
        } catch (RemoteException ex) {
            logE("setSwitchPassword:" + ex.toString());
        }
        return false;
    }

    /**
     * Returns an empty string rather than null when no service is held or the call fails, while a
     * value from the service is passed through as it arrives, null included.
     */
    public String getSwitchPassword() {
        logD("getSwitchPassword");
        try {
            if (mICalttaDMService != null) {
                return mICalttaDMService.getSwitchPassword();
            }
        } catch (RemoteException ex) {
            logE("getSwitchPassword:" + ex.toString());
        }
        return "";
    }

    /**
     * Void like the other clear methods; with no service held it does nothing, and a remote
     * failure shows only in the error log.
     */
    public void clearSwitchPassword() {
        logD("clearSwitchPassword");
        try {
            if (mICalttaDMService != null) {
                mICalttaDMService.clearSwitchPassword();
            }
        } catch (RemoteException ex) {
            logE("clearSwitchPassword:" + ex.toString());
        }
    }

    /**
     * Package-private helpers that write under TAG at debug and error level; every forwarding
     * method calls logD before checking the service, so the entry is logged even when the remote
     * call is skipped.
     */
    void logD(String info) {
        Log.d(TAG, info);
    }

    void logE(String info) {
        Log.e(TAG, info);
    }
}
