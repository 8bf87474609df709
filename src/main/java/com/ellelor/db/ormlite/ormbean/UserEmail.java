/*
 * Maps one TB_ShareToMail row through ORMLite, made of a generated id, a mail address and an int
 * iHealthCloud flag. The class is neither Serializable nor saved through preferences.
 */
package com.ellelor.db.ormlite.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_ShareToMail")
public class UserEmail {

    /**
     * set table primary key.
     */
    @DatabaseField(columnName = "ids", generatedId = true)
    public int devicePrmid;

    /**
     * user mailaddress.
     */
    @DatabaseField(columnName = "mailAddress")
    private String mailaddress;

    /**
     * The field has no defaultValue, so a new object carries the int default 0 until
     * setiHealthCloud runs.
     */
    @DatabaseField(columnName = "iHealthCloud")
    private int iHealthCloud;

    public String getMailaddress() {
        return mailaddress;
    }

    public void setMailaddress(String mailaddress) {
        this.mailaddress = mailaddress;
    }

    public int getiHealthCloud() {
        return iHealthCloud;
    }

    public void setiHealthCloud(int iHealthCloud) {
        this.iHealthCloud = iHealthCloud;
    }

    /**
     * Prints all three mapped fields.
     */
    @Override
    public String toString() {
        return "UserEmail{" + "devicePrmid=" + devicePrmid + ", mailaddress='" + mailaddress + '\'' + ", iHealthCloud="
                + iHealthCloud + '}';
    }
}
