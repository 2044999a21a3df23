/*
 * Holds, as a single constant, the app-specific permission name used for receiving push messages.
 */
package card.com.hukei.drugstore;

public final class Manifest
{
    public static final class permission
    {
        // 信鸽推送
        public static final String XGPUSH_RECEIVE = "card.com.hukei.drugstore.permission.XGPUSH_RECEIVE";
    }
}
