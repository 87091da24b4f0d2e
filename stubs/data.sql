-- Stand-in data for SQL Server (H2 in MSSQLServer mode): the rows the program needs to start.
-- The parameter LoginDialog.checkUser reads, key copied as the code has it; its value, encoded with
-- StringEncrypt, is 04.00.00_000, at or above the code's threshold, so passwords are stored encoded.
INSERT INTO LAN_SYS_Parametri (Parametro, Valore) VALUES ('Alturas.UmVsZWFzZQ==', 'MDQuMDAuMDBfMDAw');
-- Demo user: name demo, password demo (encoded), not a superuser.
INSERT INTO LAN_Users (UserID, UserName, Password, SuperUser) VALUES (1, 'demo', 'ZGVtbw==', 'N');
-- The demo user may open the three import programs of the menu.
INSERT INTO LAN_UserAuth (UserID, MenuCode, MenuLevel, Progressive) VALUES (1, 'Main', 1, 20), (1, 'Main', 1, 40), (1, 'Main', 1, 60);
