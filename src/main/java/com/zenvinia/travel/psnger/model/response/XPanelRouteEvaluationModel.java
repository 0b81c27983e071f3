/*
 * Serializable tree for a route evaluation prompt: a commented flag plus comment data holding a
 * question id and title, its answers, and each answer's optional tag group. Field names are
 * snake_case, so they match JSON keys directly when bound by name.
 */
package com.zenvinia.travel.psnger.model.response;

import java.io.Serializable;
import java.util.List;

public class XPanelRouteEvaluationModel implements Serializable {

    public int is_commented;

    public CommentData comment_data;

    public static class CommentData implements Serializable {

        public String title;

        public int question_id;

        public List<AnswerData> answer;

    }

    public static class AnswerData implements Serializable {

        public String answer_name;

        public int answer_state;

        public int show_input;

        public String content;

        public TagData tag_data;
    }

    public static class TagData implements Serializable {

        public String tag_title;

        public List<Tag> tag_list;
    }

    public static class Tag implements Serializable {

        public int tag_id;

        public String tag_text;

    }
}
