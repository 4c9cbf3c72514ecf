create table if not exists reb_points (
	points_id int auto_increment primary key,
	points_code varchar(64),
	points_datetype varchar(8),
	points_datatype varchar(8),
	data_state int,
	tenant_code varchar(32)
);
create table if not exists reb_points_goods (
	points_goods_id int auto_increment primary key,
	points_code varchar(64),
	points_goods_op1 varchar(32),
	points_goods_op2 varchar(32),
	points_goods_op3 varchar(32),
	points_goods_term varchar(32),
	tenant_code varchar(32)
);
create table if not exists reb_points_users (
	points_users_id int auto_increment primary key,
	points_code varchar(64),
	userinfo_code varchar(64),
	pointsuser_user_ratio1 decimal(18, 4),
	pointsuser_user_ratio2 decimal(18, 4),
	pointsuser_user_ratio3 decimal(18, 4),
	pointsuser_user_ratio4 decimal(18, 4),
	tenant_code varchar(32)
);
