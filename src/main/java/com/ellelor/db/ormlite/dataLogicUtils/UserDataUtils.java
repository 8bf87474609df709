/*
 * Keeps a user's stored profile, unit settings and token rows in step with each other and with the
 * global copies held by UserCoverData. The save paths query by username, then either update the
 * row found (carrying over its DevicePrmid) or insert a new one, and finally push the object into
 * the global cache. The singleton shares mutable state across calls: flag holds the outcome of the
 * last create, update or insert, result holds the last existence check, and the list fields are
 * overwritten by every query helper. initUserData loads one user's rows and goal targets into the
 * global caches, and the existence checks create a guest account when the username "Gu" has no
 * row.
 */
package com.ellelor.db.ormlite.dataLogicUtils;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.BaseOrmUtils;
import com.ellelor.db.ormlite.ormbean.TBGoalActive;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.db.ormlite.ormbean.TBUserToken;
import com.ellelor.db.ormlite.ormbean.am.TBSwimGoal;
import com.ellelor.db.ormlite.ormliteBeanDao.CustomSportDao;
import com.ellelor.db.ormlite.ormliteBeanDao.UnitDao;
import com.ellelor.db.ormlite.ormliteBeanDao.UserInfoDao;
import com.ellelor.db.ormlite.ormliteBeanDao.UserTokenDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.GoalActiveDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimGoalDao;
import com.ellelor.log.LogUtils;
import com.ellelor.login.UserCoverData;
import com.ellelor.login.userregister.UserDefaultBean;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.mulituser.callback.MulitUserCallback;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.TimeUtil;
import com.ellelor.utils.UIUtils;
import com.ellelor.utils.encode.aes.AesEncode;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 对用户默认数据的处理
 *
 */
public class UserDataUtils extends BaseOrmUtils {
    private static final String TAG = UserDataUtils.class.getSimpleName();

    /**
     * Holder for the single instance; Java loads and initialises Nested only on first access, so
     * the instance is built on the first getDefault call.
     */
    static class Nested {
        private static UserDataUtils mDefaultInstance = new UserDataUtils();
    }

    /**
     * Renames the user in the profile, unit and token tables, changing only the first row each
     * query returns; a table with no row for the old name is skipped. Nothing is returned, and
     * flag ends up holding the result of whichever of the three updates ran last.
     */
    public void changeUser(String username, String new_username) {
        LogUtils.i(TAG, "changeUser ---> username: " + username + " - new_username: " + new_username);

        List<TBUserInfo> tbUserInfos = getUserInfos(username);
        if (ListUtils.isAvailableList(tbUserInfos)) {
            TBUserInfo tbUserInfo = tbUserInfos.get(0);
            tbUserInfo.setUserName(new_username);
            flag = UserInfoDao.getDefault().update(tbUserInfo);
        }

        List<TBUnit> tbUnits = getUnitInfos(username);
        if (ListUtils.isAvailableList(tbUnits)) {
            TBUnit tbUnit = tbUnits.get(0);
            tbUnit.setUserName(new_username);
            flag = UnitDao.getDefault().update(tbUnit);
        }

        List<TBUserToken> tbUserTokens = getUserToken(username);
        if (ListUtils.isAvailableList(tbUserTokens)) {
            TBUserToken tbUserToken = tbUserTokens.get(0);
            // Token rows are keyed by iHealthID rather than a UserName column, so the new name is
            // written there.
            tbUserToken.setiHealthID(new_username);
            flag = UserTokenDao.getDefault().update(tbUserToken);
        }
    }
    
    public static UserDataUtils getDefault() {
        return Nested.mDefaultInstance;
    }

    public boolean deleteUnit(String username){
        return UnitDao.getDefault().deleteUnit(username);
    }

    /**
     * Shared outcome of the last create, update or insert made through this instance; the
     * create-or-update methods return its value right after setting it.
     */
    boolean flag = false;

    /**
     * Points every custom sport row whose ihealthCloud equals the first argument at the username
     * instead. Both arguments must be non-null because replace is called on them. Returns true
     * whenever update() throws no SQLException, including when no row matched.
     */
    public boolean updateCustomSportIhealthCloud(String inceaseTokenString, String username) {
        boolean result = false;
        try {
            UpdateBuilder<?, ?> updateBuilder = CustomSportDao.getDefault().getUpdateBuilder();
            // Each single quote is doubled before the values are bound, so "o'b" is stored and
            // matched as "o''b".
            updateBuilder.updateColumnValue("ihealthCloud", username.replace("'", "''")).where().eq("ihealthCloud", inceaseTokenString.replace("'", "''"));
            updateBuilder.update();
            result = true;
        } catch (SQLException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Renames the profile row and, in the same statement, sets PassWord to the AES encryption of
     * the globally held current password. Returns true unless the update throws SQLException, so
     * zero matched rows still counts as success.
     */
    public boolean changeUserInfo(String username, String new_username) {
        String password = AesEncode.getInstance().encrypt(AppsDeviceParameters.CurrentUser_Pwd);
        boolean result = false;
        try {
            UpdateBuilder<?, ?> updateBuilder = UserInfoDao.getDefault().getUpdateBuilder();
            updateBuilder.updateColumnValue("UserName", new_username.replace("'", "''"))
                    .updateColumnValue("PassWord", password).where().eq("UserName", username.replace("'", "''"));
            updateBuilder.update();
            result = true;
        } catch (SQLException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public boolean UpdateAccessAndRefresh(String access, String refresh) {

        return UserTokenDao.getDefault().UpdateAccessAndRefresh(access, refresh);
    }

    public List<TBUserToken> getToken(String username){
        return UserTokenDao.getDefault().queryTokenList(username);
    }

    public void removeUserInfoAmMac(String amMac){
        UserInfoDao.getDefault().removeUserInofAmMac(amMac);
    }

    public String getUserNameById(int DevicePrmID){
        return UserInfoDao.getDefault().getUserinfoNameById(DevicePrmID);
    }

    /**
     * 将用户基本信息保存到数据库
     *
     * @param username       用户名
     * @param accessState    token状态
     * @param userNetData    用户信息
     * @param region         服务器域名
     */
    public boolean saveUserInfoToDB(String username, String accessState, UserNetData userNetData, String region) {
        // The weight is logged both before and after conversion so the network value and the
        // stored value can be compared.
        Log.v(TAG, "usernetdata saveUserInfoToDB ---> " + userNetData.getWeight());

        TBUserInfo tbUserInfo = UserCoverData.getDefault().coverUserInfoData(username, accessState, userNetData, region);

        Log.v(TAG, "usernetdata saveUserInfoToDB ---> " + tbUserInfo.getWeight());

        // userCreateOrUpdate writes the global cache as well, whether or not the database write
        // succeeded; only the log line depends on the result.
        boolean result = userCreateOrUpdate(username, tbUserInfo);

        if (result) {
            Log.i(TAG, "usernetdata 保存UserInfo到全局缓存");
        } else {
            Log.i(TAG, "usernetdata 保存数据库库失败了");
        }
        return result;
    }

    /**
     * 判断用户信息是否已经完善 name weight height
     */
    public boolean userInfoIsComplete(UserNetData userNetData) {
        LogUtils.i("userInfoIsComplete ---> " + userNetData.getName());
        // All five values must pass StringUtils.isAvailable, height and weight must be positive,
        // and the name must not be the literal "No Name". Example: name "Ann", height 170, weight
        // 0 gives false on the weight check.
        return StringUtils.isAvailable(userNetData.getName(), userNetData.getGender() + "", userNetData.getHeight() + "", userNetData.getWeight() + "", userNetData.getBirthday() + "")
                && userNetData.getHeight() > 0 && userNetData.getWeight() > 0
                && !"No Name".equals(userNetData.getName());
    }

    /**
     * Same rules as the overload above, with the first argument taking the name's place, including
     * the comparison with "No Name".
     */
    public boolean userInfoIsComplete(String inceaseTokenString, int gender, int height, float weight, String birthday) {
        LogUtils.i("userInfoIsComplete ---> " + inceaseTokenString);
        return StringUtils.isAvailable(inceaseTokenString, gender + "", height + "", weight + "", birthday + "")
                && height > 0 && weight > 0
                && !"No Name".equals(inceaseTokenString);
    }

    /**
     * 保存单位地信息到数据库
     *
     * @param username 用户名
     * @param tbUnit   单位信息
     */
    public boolean saveUnitToDB(String username, TBUnit tbUnit) {
        return unitCreateOrUpdate(username, tbUnit);
    }

    /**
     * 保存初始化默认单位设置到数据库
     *
     * @param username 用户名
     */
    public boolean saveDefaultUnitToDB(String username, UserDefaultBean userDefaultBean) {
        // Starts from the default unit record and overrides it from the bean: height "cm" gives 0
        // and "feet" gives 1; weight "kg" gives 0, "lb(s)" gives 1 and "st" gives 3. Any other
        // string keeps the default. When the bean is non-null, both unit strings must be non-null
        // because equals is called on them.
        TBUnit tbUnit = UserCoverData.getDefault().creatdDefaultUserUnit(username);
        if (userDefaultBean != null){
            if (userDefaultBean.getHeight_unit().equals("cm")){
                tbUnit.setHeightUnit(0);
            }else if (userDefaultBean.getHeight_unit().equals("feet")){
                tbUnit.setHeightUnit(1);
            }

            if (userDefaultBean.getWeight_unit().equals("kg")){
                tbUnit.setWeightUnit(0);
            }else if (userDefaultBean.getWeight_unit().equals("lb(s)")){
                tbUnit.setWeightUnit(1);
            }else if (userDefaultBean.getWeight_unit().equals("st")){
                tbUnit.setWeightUnit(3);
            }
        }

        return this.saveUnitToDB(username, tbUnit);
    }

    /**
     * 将token信息保存到数据库
     */
    public boolean saveTokenToDb(String username) {
        // Builds the token object through UserCoverData, then goes through the same
        // lookup-then-update-or-insert path as the other save methods.
        return tokenCreateOrUpdate(username, UserCoverData.getDefault().coverUserToken(username));
    }

    /**
     * Returns the region host of the first token row for the given key, or a fixed default host
     * when no row exists; a row whose host is null yields null.
     */
    public String GetHost(String inceaseTokenString) {
        String userHost = null;
        List<TBUserToken> list = UserTokenDao.getDefault().queryTokenList(inceaseTokenString);
        if (ListUtils.isAvailableList(list)) {
            userHost = list.get(0).getRegionHost();
        } else {
            userHost = "https://api.vendor.example:443";
        }

        return userHost;
    }

    /**
     * Linear search by exact user name over a list that must be non-null. When nothing matches it
     * returns a new, empty TBUserInfo rather than null, so callers always get an object.
     */
    public TBUserInfo getCurrentUserInfo(List<TBUserInfo> list, String username) {
        TBUserInfo tbUserInfo = new TBUserInfo();
        int i;
        for (i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getUserName(), username)) {
                return list.get(i);
            }
        }
        return tbUserInfo;
    }

    /**
     * Shared by both existence checks: 0 means found, -1 means not found, and after guest creation
     * it holds that method's code from 0 to 3.
     */
    int result = -1;

    /**
     * 验证用户在数据库中是否存在
     */
    public int userIsExist(final String username) {
        // Returns 0 when getUserInfosNotLog finds a row, otherwise -1. For "Gu" with no row it
        // returns createUserOfGuest's code instead, so 0 can mean either found or guest created.
        // The value is read from the shared field after the transaction call.
        try {
            TransactionManager.callInTransaction(getCs(), () -> {
                List<TBUserInfo> tbUsers = getUserInfosNotLog(username);
                if (ListUtils.isAvailableList(tbUsers)) {
                    result = 0;
                } else {
                    result = -1;
                }

                if (result == -1) {
                    // username must be non-null here; only the exact name "Gu" triggers guest
                    // creation.
                    if (username.equals("Gu")) {
                        // 创建新用户
                        result = createUserOfGuest();
                    }
                }
                return null;
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 验证用户在数据库中是否存在
     */
    public int userIsExistThird(final String username) {
        // Same flow and codes as userIsExist, but looks the user up with getUserInfos instead of
        // getUserInfosNotLog.
        try {
            TransactionManager.callInTransaction(getCs(), () -> {
                List<TBUserInfo> tbUsers = getUserInfos(username);
                if (ListUtils.isAvailableList(tbUsers)) {
                    result = 0;
                } else {
                    result = -1;
                }

                if (result == -1) {
                    if (username.equals("Gu")) {
                        // 创建新用户
                        result = createUserOfGuest();
                    }
                }
                return null;
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 创建游客用户并且添加到数据表
     * 返回 0 成功, 1 用户信息失败, 2 单位失败, 3 token失败
     */
    public int createUserOfGuest() {
        // Steps run in order and stop at the first failure: a profile failure returns 1 before
        // unit or token are written, and a unit failure returns 2 after the profile row is already
        // saved.
        TBUserInfo tbUserInfo = UserCoverData.getDefault().createGuestUserInfo();
        TBUnit tbUnit = UserCoverData.getDefault().creatdDefaultUserUnit("Gu");
        TBUserToken tbUserToken = new TBUserToken();
        tbUserToken.setiHealthID("Gu");

        if (userCreateOrUpdate("Gu", tbUserInfo)) {
            if (unitCreateOrUpdate("Gu", tbUnit)) {
                // The token uses a plain insert, unlike profile and unit, so no existing "Gu"
                // token row is looked up first.
                if (addUserToken(tbUserToken)) {
                    return 0;
                } else {
                    return 3;
                }
            } else {
                return 2;
            }
        } else {
            return 1;
        }
    }

    /**
     * 用户退出登录后，保存用户的最后一次登录时间
     */
    public void UpUserinfo_lasttime() {
        // Only the last-time field is set on a fresh object, which is passed with the global
        // current user name; which columns updateUserLastTime writes is decided by that DAO
        // method.
        String time = TimeUtil.getDateStr_yyMMdd();
        final TBUserInfo info = new TBUserInfo();
        info.setLastTime(time);

        try {
            TransactionManager.callInTransaction(getCs(), () -> {
                UserInfoDao.getDefault().updateUserLastTime(AppsDeviceParameters.CurrentUser_Name, info);
                return null;
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销用户
     *
     * @param username
     */
    public void logOutCurrentUser(String username) {
        // Sets IsLogOut to 2 on the first row for the name, saves it, and mirrors the same object
        // into the global cache. Nothing happens when no row exists.
        List<TBUserInfo> tbUserInfos = UserInfoDao.getDefault().queryUserList(username);
        if (ListUtils.isAvailableList(tbUserInfos)) {
            TBUserInfo tbUserInfo = tbUserInfos.get(0);
            tbUserInfo.setIsLogOut(2);
            UserInfoDao.getDefault().update(tbUserInfo);
            UserCoverData.getDefault().setWholeUserInfoData(tbUserInfo);
        }
    }

    public boolean upUserInfoNationChoose(final String username, final String nationChoose){
        // A one-element array lets the lambda report the DAO result back out; it stays false if
        // the transaction throws.
        final boolean[] is_upsuccessful = new boolean[1];
        try {
            TransactionManager.callInTransaction(getCs(), () -> {
                is_upsuccessful[0] = UserInfoDao.getDefault().updateUserNationChoose(username, nationChoose);
                return null;
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return is_upsuccessful[0];
    }

    /**
     * Query helpers reassign these lists on every call, so their contents reflect whichever query
     * ran last on this instance.
     */
    private List<TBUserInfo> tbUserInfos = new ArrayList<>();
    private List<TBUserToken> tbUserTokens = new ArrayList<>();
    private List<TBUnit> tbUnits = new ArrayList<>();
    private List<TBGoalActive> tbGoalActives = new ArrayList<TBGoalActive>();
    private List<TBSwimGoal> tbSwimGoals = new ArrayList<>();

    /**
     * 初始化UserInfo, Unit, Token到全局缓存
     */
    public void initUserData(final String username) {
        LogUtils.v(TAG, "initUserData ---> email: " + username);
        // The lambda assigns the shared list fields, and the checks below read those same fields.
        AsyncTransaction.getDefault().callInTransaction(() -> {
            tbUserInfos = getUserInfos(username);
            tbUserTokens = getToken(username);
            tbUnits = getUnitInfos(username);

            tbGoalActives = GoalActiveDao.getDefault().queryGoalActiveByTsForAmSync(username);//ActivePlan
            tbSwimGoals = SwimGoalDao.getDefault().querySwimGoalListTargetColumn(username);//FullScopeSwimGoal
            return false;
        });

        if (ListUtils.isAvailableList(tbUserInfos)) {
            TBUserInfo tbUserInfo = tbUserInfos.get(0);
            // The time zone is rewritten and saved only when the stored name equals username
            // exactly; the refreshed object then becomes the global profile.
            if (tbUserInfo.getUserName().equals(username)) {
                tbUserInfo.setTimeZone(TimeUtil.getTimeZone() + "");
                UserInfoDao.getDefault().update(tbUserInfo);
                UserCoverData.getDefault().setWholeUserInfoData(tbUserInfo);
            }
        }

        if (ListUtils.isAvailableList(tbUnits)) {
            TBUnit tbUnit = tbUnits.get(0);
            UserCoverData.getDefault().setWholeUserUnitData(tbUnit);
        }

        if (ListUtils.isAvailableList(tbUserTokens)) {
            TBUserToken tbUserToken = tbUserTokens.get(0);
            UserCoverData.getDefault().setWholeUserTokenData(tbUserToken);
        }

        if (tbGoalActives != null && tbGoalActives.size() > 0) {
            // Takes the step target from the first active-goal row; with no rows the global
            // ActivePlan keeps its previous value.
            AppsDeviceParameters.ActivePlan = tbGoalActives.get(0).getGoalActivePlanSteps();
        }

        // 游泳目标取最后一条，未设置时默认 30
        if (tbSwimGoals != null && tbSwimGoals.size() > 0) {
            int swim_target = tbSwimGoals.get(tbSwimGoals.size() - 1).getTarget();
            if (swim_target == 0) {
                AppsDeviceParameters.fullScopeSwimGoal = 30;
            } else {
                AppsDeviceParameters.fullScopeSwimGoal = swim_target;
            }
        } else {
            AppsDeviceParameters.fullScopeSwimGoal = 30;
        }
    }

    // 消息码: 5004 有多用户, 5003 无可用用户
    public void getMulitUser(final Handler handler){
        // Two-phase call: transaction() collects the rows that are not logged out, then runnable()
        // sends them to the handler. The message object is the list even when it is empty.
        LogUtils.v(TAG, "getMulitUser handler ---> " );
        final List<TBUserInfo> mulitTbUserInfos = new ArrayList<>();
        AsyncTransaction.getDefault().callTransaction(new AsyncTransaction.MulitActionCallback() {
            @Override
            public boolean transaction() {
                List<TBUserInfo> tbUserInfos = getUserInfosNotLog();
                mulitTbUserInfos.addAll(tbUserInfos);
                return false;
            }

            @Override
            public boolean runnable() {
                if (ListUtils.isAvailableList(mulitTbUserInfos)){
                    handler.obtainMessage(5004, mulitTbUserInfos).sendToTarget();
                }else {
                    handler.obtainMessage(5003, mulitTbUserInfos).sendToTarget();
                }
                return false;
            }
        });
    }

    public void getMulitUser(final MulitUserCallback mulitUserCallback){
        // Same collection as the Handler variant, but the callback is invoked through
        // UIUtils.runInMainThread so the receiver runs on the main thread.
        LogUtils.v(TAG, "getMulitUser mulitUserCallback ---> " );
        final List<TBUserInfo> mulitTbUserInfos = new ArrayList<>();
        AsyncTransaction.getDefault().callTransaction(new AsyncTransaction.MulitActionCallback() {
            @Override
            public boolean transaction() {
                List<TBUserInfo> tbUserInfos = getUserInfosNotLog();
                mulitTbUserInfos.addAll(tbUserInfos);
                return false;
            }

            @Override
            public boolean runnable() {
                UIUtils.runInMainThread(() -> {
                    if (ListUtils.isAvailableList(mulitTbUserInfos)){
                        mulitUserCallback.getMulitUser(5004, mulitTbUserInfos);
                    }else {
                        mulitUserCallback.getMulitUser(5003, mulitTbUserInfos);
                    }
                });
                return false;
            }
        });
    }

    public String getUserAmMac(String username){
        // Returns the first row's cloud MAC, or "" when the user has no row; a row whose MAC is
        // null yields null.
        List<TBUserInfo> tbUserInfos = getUserInfos(username);
        if (tbUserInfos != null && tbUserInfos.size() > 0){
            return tbUserInfos.get(0).getCloudUserMac();
        }
        return "";
    }

    public boolean deleteUserInfo(String username){
        return UserInfoDao.getDefault().deleteUserInfo(username);
    }

    //对数据库的操作

    /**
     * 查询UserInfo数据到list
     */
    public List<TBUserInfo> getUserInfos() {
        // Every query helper below replaces the shared list field with the DAO result and returns
        // that same list.
        tbUserInfos = UserInfoDao.getDefault().queryUserList();
        return tbUserInfos;
    }

    /**
     * 查询UserInfo数据到list
     */
    public List<TBUserInfo> getUserInfosNotLog() {
        tbUserInfos = UserInfoDao.getDefault().queryUserListNotLogOut();
        return tbUserInfos;
    }

    /**
     * 查询UserInfo数据到list
     */
    public List<TBUserInfo> getUserInfosNotLog(final String username) {
        tbUserInfos = UserInfoDao.getDefault().queryUserListNotLogOut(username);
        return tbUserInfos;
    }

    /**
     * 查询UserInfo数据到list
     */
    public List<TBUserInfo> getUserAll() {
        tbUserInfos = UserInfoDao.getDefault().queryAll();
        return tbUserInfos;
    }

    /**
     * 查询UserInfo数据到list
     */
    public List<TBUserInfo> getUserInfos(String userName) {
        tbUserInfos = UserInfoDao.getDefault().queryUserList(userName);
        return tbUserInfos;
    }

    /**
     * 查询Unit数据到list
     */
    public List<TBUnit> getUnitInfos(String list) {
        tbUnits = UnitDao.getDefault().queryUnitList(list);
        return tbUnits;
    }

    /**
     * 查询Token数据到list
     */
    private List<TBUserToken> getUserToken(String list) {
        tbUserTokens = UserTokenDao.getDefault().queryTokenList(list);
        return tbUserTokens;
    }

    /**
     * 增加/修改用户信息
     */
    public boolean userCreateOrUpdate(String username, TBUserInfo tbUserInfo) {
        // Example: if "a@b" already has a row with DevicePrmid 7, the incoming object is given
        // name "a@b" and DevicePrmid 7 and is updated; with no row it is inserted as new.
        List<TBUserInfo> list = getUserInfos(username);
        tbUserInfo.setUserName(username);
        if (ListUtils.isAvailableList(list)) {
            // The stored row's DevicePrmid is copied onto the incoming object so the update is
            // made with that row's id.
            tbUserInfo.setDevicePrmid(list.get(0).getDevicePrmid());
            flag = UserInfoDao.getDefault().update(tbUserInfo);
            LogUtils.i("userinfo update:" + flag);
        } else {
            flag = UserInfoDao.getDefault().insert(tbUserInfo);
            LogUtils.i("userinfo add:" + flag);
        }

        // The global cache receives the incoming object even when the update or insert failed.
        UserCoverData.getDefault().setWholeUserInfoData(tbUserInfo);
        return flag;
    }

    /**
     * 增加/修改用户unit信息
     */
    public boolean unitCreateOrUpdate(String username, TBUnit tbUnit) {
        // The local list shadows the field of the same name, but getUnitInfos still overwrites
        // that field as a side effect.
        List<TBUnit> tbUnits = getUnitInfos(username);
        tbUnit.setUserName(username);
        if (ListUtils.isAvailableList(tbUnits)) {
            tbUnit.setDevicePrmid(tbUnits.get(0).getDevicePrmid());
            flag = UnitDao.getDefault().update(tbUnit);
        } else {
            flag = UnitDao.getDefault().insert(tbUnit);
        }

        UserCoverData.getDefault().setWholeUserUnitData(tbUnit);
        return flag;
    }

    /**
     * 增加/修改用户token信息
     */
    public boolean tokenCreateOrUpdate(String username, TBUserToken tbUserToken) {
        List<TBUserToken> tokens = getUserToken(username);
        // Tokens are matched and stored by iHealthID, so the username is written there before the
        // lookup result is used.
        tbUserToken.setiHealthID(username);
        if (ListUtils.isAvailableList(tokens)) {
            tbUserToken.setDevicePrmid(tokens.get(0).getDevicePrmid());
            flag = UserTokenDao.getDefault().update(tbUserToken);
        } else {
            flag = UserTokenDao.getDefault().insert(tbUserToken);
        }

        UserCoverData.getDefault().setWholeUserTokenData(tbUserToken);
        return flag;
    }

    /**
     * 添加用户Token信息
     */
    public boolean addUserToken(TBUserToken tbUserToken) {
        // Inserts without checking for an existing row, unlike tokenCreateOrUpdate; the result is
        // also left in flag.
        flag = UserTokenDao.getDefault().insert(tbUserToken);
        return flag;
    }
}
