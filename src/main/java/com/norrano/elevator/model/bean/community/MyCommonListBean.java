/*
 * Pairs an int code with a list of question-and-answer entries. The same InfoBean class is both
 * read from the answer and stored as a row by LiteOrm.
 */
package com.norrano.elevator.model.bean.community;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

/**
 * Frequently asked questions shown on the community page. Each InfoBean is kept in the local
 * database by LiteOrm in table "commonList".
 */
public class MyCommonListBean {
    private int code;
    /**
     * Null unless set, so check it before saving or iterating.
     */
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    @Table("commonList")
    public static class InfoBean {
        /**
         * LiteOrm assigns id on insert. It has no getter or setter, so code outside the class sees
         * only question and answer.
         */
        @PrimaryKey(AssignType.AUTO_INCREMENT)
        private int id;

        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
