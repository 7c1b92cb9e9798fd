/*
 * Record persisted by LiteOrm in the SectionBean table. It holds an id chosen by the caller and a
 * section name in two forms, a default and an English one. getSec_name returns one of the two
 * based on the app-wide App.lan value at the moment it is called.
 */
package com.norrano.elevator.model.bean.main;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.norrano.elevator.app.App;

/**
 * 各楼栋号
 */
@Table(value = "SectionBean")
public class SectionBean {
    /**
     * BY_MYSELF means the database does not generate this key, so setId must be called with a
     * unique value before saving.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private int id;
    private String sec_name_en;

    public String getSec_name_en() {
        return sec_name_en;
    }

    public void setSec_name_en(String sec_name_en) {
        this.sec_name_en = sec_name_en;
    }

    private String sec_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns sec_name_en only when App.lan equals "en" exactly. Any other value, including null
     * or "en-US", returns sec_name. An English entry with no sec_name_en set returns null.
     */
    public String getSec_name() {
        if ("en".equals(App.lan)){
            return sec_name_en;
        }else {
            return sec_name;
        }
    }

    public void setSec_name(String sec_name) {
        this.sec_name = sec_name;
    }

    @Override
    public String toString() {
        return "Section{" +
                "id=" + id +
                ", sec_name='" + sec_name + '\'' +
                '}';
    }
}
