-- Bundled read-only data opened by com.talletor.common.helper.DataBaseHelper through
-- SQLiteAssetHelper (asset databases/unionrewardz.sqlite, database version 2).
-- Build: sqlite3 unionrewardz.sqlite < unionrewardz.sql
PRAGMA user_version = 2;

CREATE TABLE IF NOT EXISTS android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata (locale) VALUES ('en_US');

-- Recharge operators. recharge_type_id: 1 = mobile prepaid, 2 = DTH (R.integer.mobile_recharge /
-- R.integer.dth_recharge). length: comma list of allowed subscriber-id / number lengths (the last
-- one caps the input). digit: comma list of allowed leading digits (NULL = any). fixed_amounts:
-- comma list of fixed pack amounts. minimum_amount = maximum_amount marks a pack-oriented
-- operator whose amount comes only from its plan list.
CREATE TABLE recharge_operator (
    operator_id INTEGER PRIMARY KEY,
    operator_name TEXT NOT NULL,
    operator_code TEXT NOT NULL,
    recharge_type_id INTEGER NOT NULL,
    minimum_amount INTEGER NOT NULL DEFAULT 0,
    maximum_amount INTEGER NOT NULL DEFAULT 0,
    length TEXT,
    digit TEXT,
    fixed_amounts TEXT
);
INSERT INTO recharge_operator VALUES (1, 'Airtel', 'AT', 1, 10, 5000, '10', '6,7,8,9', NULL);
INSERT INTO recharge_operator VALUES (2, 'Bsnl', 'BS', 1, 10, 5000, '10', '6,7,8,9', NULL);
INSERT INTO recharge_operator VALUES (3, 'Jio', 'JO', 1, 10, 5000, '10', '6,7,8,9', NULL);
INSERT INTO recharge_operator VALUES (4, 'Mtnl', 'MT', 1, 10, 5000, '10', '6,7,8,9', NULL);
INSERT INTO recharge_operator VALUES (5, 'Vodafone Idea', 'VI', 1, 10, 5000, '10', '6,7,8,9', NULL);
INSERT INTO recharge_operator VALUES (11, 'Airtel Digital Tv', 'ATV', 2, 100, 10000, '10', '3', NULL);
INSERT INTO recharge_operator VALUES (12, 'Dish Tv', 'DTV', 2, 100, 10000, '11', '0,1', NULL);
INSERT INTO recharge_operator VALUES (13, 'Sun Direct', 'SUN', 2, 0, 0, '11', '1,4', '150,300,500');
INSERT INTO recharge_operator VALUES (14, 'Tata Sky', 'TTS', 2, 150, 15000, '10', '1', NULL);
INSERT INTO recharge_operator VALUES (15, 'Videocon D2h', 'VD2H', 2, 200, 12000, '8,9,10', NULL, NULL);

-- Telecom circles shown in the mobile form.
CREATE TABLE recharge_region (
    region_id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    code INTEGER NOT NULL
);
INSERT INTO recharge_region VALUES (1, 'Andhra Pradesh', 1);
INSERT INTO recharge_region VALUES (2, 'Delhi NCR', 2);
INSERT INTO recharge_region VALUES (3, 'Gujarat', 3);
INSERT INTO recharge_region VALUES (4, 'Karnataka', 4);
INSERT INTO recharge_region VALUES (5, 'Kerala', 5);
INSERT INTO recharge_region VALUES (6, 'Kolkata', 6);
INSERT INTO recharge_region VALUES (7, 'Maharashtra', 7);
INSERT INTO recharge_region VALUES (8, 'Mumbai', 8);
INSERT INTO recharge_region VALUES (9, 'Tamil Nadu', 9);
INSERT INTO recharge_region VALUES (10, 'Uttar Pradesh East', 10);
INSERT INTO recharge_region VALUES (11, 'Uttar Pradesh West', 11);
INSERT INTO recharge_region VALUES (12, 'West Bengal', 12);

CREATE TABLE country (
    id INTEGER PRIMARY KEY,
    name TEXT NOT NULL
);
INSERT INTO country VALUES (1, 'India');
INSERT INTO country VALUES (2, 'Nepal');
INSERT INTO country VALUES (3, 'Sri Lanka');

CREATE TABLE state (
    id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    country_id INTEGER NOT NULL REFERENCES country(id)
);
INSERT INTO state VALUES (1, 'Delhi', 1);
INSERT INTO state VALUES (2, 'Karnataka', 1);
INSERT INTO state VALUES (3, 'Maharashtra', 1);
INSERT INTO state VALUES (4, 'Tamil Nadu', 1);

CREATE TABLE city (
    id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    state_id INTEGER NOT NULL REFERENCES state(id)
);
INSERT INTO city VALUES (1, 'New Delhi', 1);
INSERT INTO city VALUES (2, 'Bengaluru', 2);
INSERT INTO city VALUES (3, 'Mysuru', 2);
INSERT INTO city VALUES (4, 'Mumbai', 3);
INSERT INTO city VALUES (5, 'Pune', 3);
INSERT INTO city VALUES (6, 'Nagpur', 3);
INSERT INTO city VALUES (7, 'Chennai', 4);
INSERT INTO city VALUES (8, 'Coimbatore', 4);

-- Tips; insertTipMessages replaces them with the server's list.
CREATE TABLE TipMessages (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    message TEXT NOT NULL
);
INSERT INTO TipMessages (message) VALUES ('Use your points to recharge your mobile or DTH connection.');
INSERT INTO TipMessages (message) VALUES ('Keep your contact details up to date to receive order updates.');
INSERT INTO TipMessages (message) VALUES ('Check your point balance before you redeem.');
INSERT INTO TipMessages (message) VALUES ('Pick a plan from the plan list to fill in the amount for you.');
