/*
 * Holds one ranking row as strings filled from the server reply: rank, nickname, force power and
 * tower level, plus a device ID used to spot the player's own row.
 */
package com.gallenia.mota;

public class LinBan_Info {

	private String ID;	// 全局ID
	public String rank;	// 排名
	public String nikeName;// 玩家昵称
	public String force;// 战斗力
	public String tower;// 层数

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getNikeName() {
		return nikeName;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	public String getForce() {
		return force;
	}

	public void setForce(String force) {
		this.force = force;
	}

	public String getTower() {
		return tower;
	}

	public void setTower(String tower) {
		this.tower = tower;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

}
