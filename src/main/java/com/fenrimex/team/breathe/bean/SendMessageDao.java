package com.fenrimex.team.breathe.bean;

import java.util.List;

/**
 * Reply of api/ally/send: the numbers whose invitation could not be sent, empty when all were sent.
 * Base rather than BaseList, so that an empty list reaches onSuccess (PickContactActivity finishes
 * there).
 */
public class SendMessageDao extends Base<List<String>> {
}
