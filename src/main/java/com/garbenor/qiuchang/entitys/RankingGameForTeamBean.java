/*
 * Declares an empty serializable type with no fields or methods.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;

public class RankingGameForTeamBean implements Serializable{
}
