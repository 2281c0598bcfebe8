/*
 * Keeps one cached user. cacheUser writes the user's id and role to preferences and to a static
 * field, empties the user table, then inserts the user. After that, fetchUser returns the first
 * row, which is the one just stored.
 */
package top.sydedor.footbath.model.service;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.model.pojo.UserDao;

public class ModelHelper {
    public static void  cacheUser(User user){
        user.setEventType(0);
        GenApplication.sRole_Type = user.getRole();
        AppService.getPreferencesHelper().saveConfig("uid", user.getId());
        AppService.getPreferencesHelper().saveConfig("role_type", user.getRole());
        //清空表然后重新插入（OnConflic）
        UserDao userDao = AppService.getDbHelper().getDaoSession().getUserDao();
        // Deleting every row before the insert leaves the table holding only this user.
        DeleteQuery<User> deleteQuery = userDao.queryBuilder().buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
        userDao.insert(user);
    }

    public static User fetchUser() {
        UserDao userDao =
                AppService.getDbHelper().getDaoSession().getUserDao();
        Query<User> query = userDao.queryBuilder().build();
        // Throws IndexOutOfBoundsException when the table is empty, so cacheUser has to run before
        // this is called.
        return query.list().get(0);
    }
}
