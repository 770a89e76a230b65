/*
 * Builds one greenDAO schema in memory and hands it to DaoGenerator, which writes the generated
 * sources under the folder given in args[0]. main adds five entities, and each starts with
 * addIdProperty, a Long primary key named id, before its own columns. Property names become the
 * generated getters and setters, so adtitle yields the getAdtitle that the ad dialog calls, and
 * renaming a property here breaks the code that uses it.
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/** The database's greenDAO schema: beans in db.bean, DAOs in db.dao; run at build time by exec-maven-plugin. */
public class GenDao {
    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(1, "com.unity3d.player.db.bean");
        schema.setDefaultJavaPackageDao("com.unity3d.player.db.dao");
        // AdsDb is written by hand: only its DAO is generated
        Entity ads = schema.addEntity("AdsDb");
        ads.setSkipGeneration(true);
        ads.addIdProperty();
        ads.addIntProperty("adweight");
        ads.addStringProperty("adid");
        ads.addStringProperty("adtype");
        ads.addStringProperty("adtitle");
        ads.addStringProperty("adcontent");
        ads.addStringProperty("adurl");
        ads.addStringProperty("appName");
        ads.addStringProperty("iconUrl");
        ads.addStringProperty("bigUrl");
        ads.addStringProperty("packName");
        ads.addLongProperty("pickTime");
        ads.addIntProperty("showTimes");
        ads.addBooleanProperty("isForce");
        ads.addBooleanProperty("isEc");
        ads.addBooleanProperty("isClicked");

        Entity config = schema.addEntity("ConfigDb");
        config.addIdProperty();
        config.addStringProperty("mMoreUrl");

        Entity credit = schema.addEntity("CreditDb");
        credit.addIdProperty();
        credit.addStringProperty("packname");
        // notNull makes the column NOT NULL and, in greenDAO, a primitive int in the bean;
        // packname, without it, stays a nullable column.
        credit.addIntProperty("credit").notNull();
        credit.addBooleanProperty("getted").notNull();

        Entity crossVersion = schema.addEntity("CrossVersionDb");
        crossVersion.addIdProperty();
        crossVersion.addIntProperty("version").notNull();

        Entity rate = schema.addEntity("RateDb");
        rate.addIdProperty();
        rate.addBooleanProperty("mIsRated").notNull();
        rate.addIntProperty("mMinStar").notNull();
        rate.addIntProperty("mQuitTimes").notNull();

        // With no argument, args[0] throws ArrayIndexOutOfBoundsException here, before anything is
        // written.
        new java.io.File(args[0]).mkdirs(); // the generator refuses a missing folder
        new DaoGenerator().generateAll(schema, args[0]);
    }
}
